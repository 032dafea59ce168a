/*
 * Tests app start against an ApiServer started fresh for each test: the splash hand-over to
 * MainActivity, the home tab filled from the server, the version-update offer and its download,
 * error pages in place of the hot lists, and the application's uncaught-exception handler. The
 * main screen queries the server as it starts, so a test changes the server's settings or answers
 * before building it.
 */
package com.altafen.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altafen.sport.activity.MainActivity;
import com.altafen.sport.activity.SplashActivity;
import com.altafen.sport.app.MyApplication;
import com.altafen.sport.constant.Url;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sportapi.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@Test
	public void splashHandsOverToTheHomeTabFilledFromTheStandIn() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Moves the main looper's clock four seconds, past the splash delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		StandIn.settle();
		String texts = texts(main.getWindow().getDecorView());
		// texts gathers every TextView's text on the screen, so these names must come from the
		// server's answers.
		assertTrue(texts, texts.contains("篮球") && texts.contains("瑜伽"));
		assertTrue(texts, texts.contains("金水篮球馆"));
		assertNull("the installed version is offered no update", ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void leavingTheSplashBeforeItsDelayOpensNoHomeTab() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// Backs out and destroys the splash before its delay runs, so nothing may start once the
		// clock passes the delay.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void anErrorPageInPlaceOfTheHotListsShowsTheFormatToast() {
		// Both hot lists get an error page; the app shows the format toast and keeps the main
		// screen open.
		server.answerErrorPage(Url.HOT_VENUS_URL);
		server.answerErrorPage(Url.HOT_COACH_URL);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.settle();
		assertEquals("json串格式有误", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void aVersionOfThreePartsIsComparedPartByPart() {
		// With the server's update setting at a three-part version, the main screen shows its
		// offer dialog.
		server.store.settings("update").addProperty("version", "1.0.1");
		Robolectric.buildActivity(MainActivity.class).setup();
		StandIn.settle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void aNewerVersionIsOfferedAndAnUnsignedDownloadIsDeleted() {
		server.store.settings("update").addProperty("version", "2.0");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.settle();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());

		// The negative button downloads the APK once. Afterwards the file is absent and no
		// activity is started.
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		StandIn.settle();
		assertEquals(1, server.asked("/download/sport.apk"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "sports.apk").exists());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** The application started as a process starts it: the system's default handler is there before it. */
	public static class AfterSystemHandler extends MyApplication {
		static final List<Throwable> handedOn = new ArrayList<>();

		@Override
		public void onCreate() {
			// Installed before super.onCreate, this handler is the default that MyApplication
			// finds already in place, and the test checks the exception is passed on to it.
			Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
			super.onCreate();
		}
	}

	@Test
	@Config(application = AfterSystemHandler.class)
	public void anUncaughtExceptionIsStoredAndHandedOnToTheHandlerBeforeTheApplication() throws Exception {
		// The thread dies of its exception, and join returns only after the uncaught handlers have
		// run on it.
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("坏了");
		});
		thread.start();
		thread.join();
		assertEquals("[java.lang.IllegalStateException: 坏了]", AfterSystemHandler.handedOn.toString());
		String stored = RuntimeEnvironment.getApplication().getSharedPreferences("except", Context.MODE_PRIVATE)
				.getString("uncaughtException", "");
		// The stored text begins with the message, followed by the exception's toString.
		assertTrue(stored, stored.startsWith("坏了java.lang.IllegalStateException: 坏了"));
	}

	/**
	 * Collects TextView texts depth first, each followed by a newline. Other views contribute only
	 * their children's texts.
	 */
	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
