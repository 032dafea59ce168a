package com.altafen.sport;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.altafen.sport.constant.Constant;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import sportapi.ApiServer;

/**
 * Starts the API stand-in for a test, points the app at it through the JVM's proxy setting, and waits until
 * the app's answers have arrived.
 */
public final class StandIn {

	private static ApiServer server;

	private StandIn() {
	}

	/** A fresh stand-in with its seed data; the one before is stopped. */
	public static ApiServer start() throws IOException {
		if (server != null) {
			server.stop();
		}
		server = ApiServer.startOnFreePort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("http.nonProxyHosts", "");
		return server;
	}

	/** Logs a member of the seed in as LoginActivity does: its id, account, icon and nickname kept. */
	public static void logIn(String id) {
		JsonObject member = server.store.find("members", "id", id);
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.write(context, "account", member.get("account").getAsString());
		SharedPreferencesUtil.write(context, "id", id);
		SharedPreferencesUtil.write(context, "icon", "");
		SharedPreferencesUtil.write(context, Constant.NICKNAME, member.get("nickName").getAsString());
	}

	/** The app's pull listener of a list, which a finger's pull down or up calls. */
	@SuppressWarnings("unchecked")
	public static PullToRefreshBase.OnRefreshListener2<ListView> refresher(PullToRefreshListView list) throws Exception {
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list);
	}

	/**
	 * Pulls each list down and up through the app's listener, leaves the screens within the second those pulls wait,
	 * and checks that no thread has died of an uncaught exception since (MyApplication keeps its trace in "except").
	 */
	public static void assertLeavingWithinThePullsSecondCrashesNothing(List<PullToRefreshListView> lists,
			ActivityController<?>... screens) throws Exception {
		for (PullToRefreshListView list : lists) {
			refresher(list).onPullDownToRefresh(list);
			refresher(list).onPullUpToRefresh(list);
		}
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
		Thread.sleep(1500);
		settle();
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("except", Context.MODE_PRIVATE)
				.getString("uncaughtException", null));
	}

	/** Pulls a list up as a finger does at its end: the app's pull-up listener, which asks for the path after a second. */
	public static void pullUp(PullToRefreshListView list, String path) throws Exception {
		int asked = server.asked(path);
		refresher(list).onPullUpToRefresh(list);
		for (int i = 0; i < 100 && server.asked(path) == asked; i++) {
			Thread.sleep(100);
		}
		settle();
	}

	/**
	 * Runs the main looper, its clock going on with the real one (layout passes and image loads need frames),
	 * until no request is under way and nothing new has come for a while.
	 */
	public static void settle() {
		long deadline = System.currentTimeMillis() + 15000;
		long last = -1;
		int quiet = 0;
		while (quiet < 4 && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			long handled = server.handled();
			quiet = server.idle() && handled == last ? quiet + 1 : 0;
			last = handled;
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
