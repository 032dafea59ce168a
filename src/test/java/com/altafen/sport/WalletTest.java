/*
 * Robolectric tests that drive the wallet screens through their views against the ApiServer
 * returned by StandIn.start(), with member "1" logged in before each test. Each test builds an
 * activity, clicks its views and calls StandIn.settle() after any step that reaches the server. It
 * then checks the screen and toasts, and also the rows of the server's store ("members", "cards"),
 * which tests edit directly to set up a case. Robolectric only records the activities a click
 * starts, so a test reads the recorded intent and builds the next activity from it. Results go
 * back to the caller through receiveResult.
 */
package com.altafen.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altafen.sport.activity.BindBankCardActivity;
import com.altafen.sport.activity.MainActivity;
import com.altafen.sport.activity.ResetCashPasswordActivity;
import com.altafen.sport.activity.SelectCardActivity;
import com.altafen.sport.activity.WealthActivity;
import com.altafen.sport.alipay.H5PayDemoActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import sportapi.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	/**
	 * Its store is read to check what the app's requests changed and edited to set up data, such
	 * as a member's balance or the cards table.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		// Runs before each test; member() later looks up the same id "1" that is logged in here.
		server = StandIn.start();
		StandIn.logIn("1");
	}

	@Test
	public void myWalletShowsTheBalanceAndTheDefaultCard() {
		// setup() drives the activity through create, start and resume and makes it visible, so
		// its views can be clicked at once.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.settle();
		main.findViewById(R.id.my_rb).performClick();
		StandIn.settle();
		main.findViewById(R.id.my_purse_ll).performClick();
		// Robolectric does not launch the next activity, so the intent recorded by startActivity
		// is taken here and built by hand below.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WealthActivity.class.getName(), next.getComponent().getClassName());

		Activity wallet = Robolectric.buildActivity(WealthActivity.class, next).setup().get();
		StandIn.settle();
		// Balance shows with two decimals; the card shows as 尾号 plus its last four digits.
		assertEquals("520.00", text(wallet, R.id.amount_tv));
		assertEquals("中国工商银行", text(wallet, R.id.bank_name_tv));
		assertEquals("尾号3445", text(wallet, R.id.card_end_num_tv));
		// The logo is compared by the drawable resource it was created from, not by the image.
		assertEquals(R.drawable.goshang, logo(wallet.findViewById(R.id.bank_icon_iv)));
	}

	@Test
	public void settingTheWithdrawalPasswordChecksItsFieldsAndTheLoginPassword() {
		Activity wallet = wallet();
		wallet.findViewById(R.id.tv_trace_password).performClick();
		Intent next = shadowOf(wallet).getNextStartedActivity();
		assertEquals(ResetCashPasswordActivity.class.getName(), next.getComponent().getClassName());
		Activity reset = Robolectric.buildActivity(ResetCashPasswordActivity.class, next).setup().get();

		// All calls type into the same activity, so the checks run in the order the screen
		// validates: empty login, empty withdrawal password, 5 characters (under 6), mismatch,
		// wrong login password.
		assertEquals("请输入登录密码", setPassword(reset, "", "", ""));
		assertEquals("请输入提现密码", setPassword(reset, "123456", "", ""));
		assertEquals("提现密码长度至少为6位", setPassword(reset, "123456", "11111", "11111"));
		assertEquals("两次输入密码不一致", setPassword(reset, "123456", "111111", "111112"));
		assertEquals("登录密码错误", setPassword(reset, "654321", "111111", "111111"));
		// A rejected login password neither finishes the screen nor changes the stored
		// payPassword.
		assertFalse(reset.isFinishing());
		assertEquals("654321", member().get("payPassword").getAsString());

		assertEquals("设置提现密码成功", setPassword(reset, "123456", "111111", "111111"));
		assertTrue(reset.isFinishing());
		assertEquals("111111", member().get("payPassword").getAsString());
	}

	@Test
	public void withdrawingTakesThePayPasswordAndMovesTheBalanceOut() {
		Activity wallet = wallet();
		// 123456 is not the pay password, so both the screen and the stored balance must stay at
		// 520.00.
		assertEquals("提现密码错误", withdraw(wallet, "123456"));
		assertEquals("520.00", text(wallet, R.id.amount_tv));
		assertEquals("520.00", member().get("balance").getAsString());

		// startsWith, because the success toast carries more text after 提现成功; the whole 520.00
		// leaves, leaving 0.00.
		assertTrue(withdraw(wallet, "654321").startsWith("提现成功"));
		assertEquals("0.00", text(wallet, R.id.amount_tv));
		assertEquals("0.00", member().get("balance").getAsString());
	}

	@Test
	public void withdrawingNeedsMoreThanOneYuanAndACard() {
		// Set before the wallet is built so it loads this balance; 1.00 is still too little to
		// withdraw.
		member().addProperty("balance", "1.00");
		Activity wallet = wallet();
		wallet.findViewById(R.id.ok_btn).performClick();
		StandIn.settle();
		assertEquals("余额过少，不能提现！！！", ShadowToast.getTextOfLatestToast());
		// No popup at all means the password pad never opened for this refusal.
		assertNull(popup());

		member().addProperty("balance", "520.00");
		// The wallet is rebuilt afterwards so it reloads with no card in the table.
		server.store.table("cards").clear();
		wallet = wallet();
		wallet.findViewById(R.id.ok_btn).performClick();
		StandIn.settle();
		assertEquals("请先绑定银行卡！！！", ShadowToast.getTextOfLatestToast());
		assertNull(popup());
	}

	@Test
	public void aCardIsUnboundFromItsSwipeMenuAndTheWalletReadsTheDefaultAgain() {
		// deepCopy so editing the new row leaves the first card unchanged; it gets its own ids and
		// number and is not the default.
		JsonObject abc = server.store.table("cards").get(0).deepCopy();
		abc.addProperty("bankNoId", "2");
		abc.addProperty("bankName", "中国农业银行");
		abc.addProperty("cardNo", "6228480011112222");
		abc.addProperty("defaultBinding", "0");
		abc.addProperty("bankId", "2");
		abc.addProperty("bankCode", "ABC");
		server.store.table("cards").add(abc);
		Activity wallet = wallet();
		wallet.findViewById(R.id.select_card_ll).performClick();
		// The wallet starts the card list for a result, so that intent is kept to hand the result
		// back later.
		Intent next = shadowOf(wallet).getNextStartedActivityForResult().intent;
		assertEquals(SelectCardActivity.class.getName(), next.getComponent().getClassName());
		Activity cards = Robolectric.buildActivity(SelectCardActivity.class, next).setup().get();
		StandIn.settle();
		ListView list = cards.findViewById(R.id.lv_selected_card);
		assertEquals(2, list.getAdapter().getCount());
		// Rows follow the table order; only the default card shows default_tv.
		assertCardRow(list, 0, "中国工商银行", "尾号3445", R.drawable.goshang, true);
		assertCardRow(list, 1, "中国农业银行", "尾号2222", R.drawable.nonghang, false);

		unbindFirstRow(list);
		assertEquals(1, list.getAdapter().getCount());
		// After the default card is unbound, the remaining card is the one marked default.
		assertCardRow(list, 0, "中国农业银行", "尾号2222", R.drawable.nonghang, true);
		assertNull(server.store.find("cards", "bankNoId", "1"));

		cards.findViewById(R.id.iv_back).performClick();
		assertTrue(cards.isFinishing());
		// Robolectric does not deliver results on its own; this calls the wallet's
		// onActivityResult with what the card list set before finishing.
		shadowOf(wallet).receiveResult(next, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
		StandIn.settle();
		assertEquals("中国农业银行", text(wallet, R.id.bank_name_tv));
		assertEquals("尾号2222", text(wallet, R.id.card_end_num_tv));
	}

	@Test
	public void unbindingTheOnlyCardEmptiesTheListAndTheWalletAsksForACard() {
		Activity wallet = wallet();
		assertEquals("尾号3445", text(wallet, R.id.card_end_num_tv));
		wallet.findViewById(R.id.select_card_ll).performClick();
		Intent next = shadowOf(wallet).getNextStartedActivityForResult().intent;
		Activity cards = Robolectric.buildActivity(SelectCardActivity.class, next).setup().get();
		StandIn.settle();
		ListView list = cards.findViewById(R.id.lv_selected_card);
		unbindFirstRow(list);
		assertTrue(server.store.table("cards").isEmpty());
		assertEquals(0, list.getAdapter().getCount());

		cards.findViewById(R.id.iv_back).performClick();
		shadowOf(wallet).receiveResult(next, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
		StandIn.settle();
		// With no card left the wallet shows its placeholder and an empty tail, and withdrawing is
		// refused without the pad.
		assertEquals("请选择银行卡", text(wallet, R.id.bank_name_tv));
		assertEquals("", text(wallet, R.id.card_end_num_tv));
		wallet.findViewById(R.id.ok_btn).performClick();
		StandIn.settle();
		assertEquals("请先绑定银行卡！！！", ShadowToast.getTextOfLatestToast());
		assertNull(popup());
	}

	@Test
	public void addingACardOpensTheBankPageWithTheCardsData() throws Exception {
		// The controller is kept so the list can be paused and resumed after the new card exists.
		ActivityController<SelectCardActivity> controller = Robolectric.buildActivity(SelectCardActivity.class)
				.setup();
		Activity cards = controller.get();
		StandIn.settle();
		cards.findViewById(R.id.tv_add).performClick();
		Intent next = shadowOf(cards).getNextStartedActivity();
		assertEquals(BindBankCardActivity.class.getName(), next.getComponent().getClassName());
		Activity bind = Robolectric.buildActivity(BindBankCardActivity.class, next).setup().get();
		bind.findViewById(R.id.tv_next).performClick();
		// Fields are checked name first, then card number, and nothing starts until both are
		// filled.
		assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());
		((EditText) bind.findViewById(R.id.et_name)).setText("张 三");
		bind.findViewById(R.id.tv_next).performClick();
		assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(bind).getNextStartedActivity());

		((EditText) bind.findViewById(R.id.et_card_num)).setText("6228480012345678");
		bind.findViewById(R.id.tv_next).performClick();
		next = shadowOf(bind).getNextStartedActivity();
		assertEquals(H5PayDemoActivity.class.getName(), next.getComponent().getClassName());
		String url = next.getStringExtra("url");
		// The URL is the failure message, so a wrong query shows in the report.
		assertTrue(url, url.startsWith("http://api.sport.example/add/pay/xyPay.htm?")
				&& url.contains("card_no=6228480012345678") && url.contains("user_name=%E5%BC%A0%20%E4%B8%89")
				&& url.contains("member_id=1") && url.contains("acct_type=0"));
		Activity page = Robolectric.buildActivity(H5PayDemoActivity.class, next).setup().get();
		// The page's content holds the WebView as its first child; Robolectric's WebView only
		// records the URL it was asked to load.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		// what the WebView would load: the stand-in's bank page records the card
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		String html;
		try (InputStream in = connection.getInputStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(html, html.contains("绑定成功") && html.contains("尾号5678"));
		JsonObject card = server.store.find("cards", "cardNo", "6228480012345678");
		// The server names the bank from the card number and keeps the holder name with its space.
		assertEquals("中国农业银行", card.get("bankName").getAsString());
		assertEquals("张 三", card.get("memberName").getAsString());

		// Pausing then resuming reruns onResume, which must reload the list so the new card
		// appears second and not as default.
		controller.pause().resume();
		StandIn.settle();
		ListView list = cards.findViewById(R.id.lv_selected_card);
		assertEquals(2, list.getAdapter().getCount());
		assertCardRow(list, 1, "中国农业银行", "尾号5678", R.drawable.nonghang, false);
	}

	private Activity wallet() {
		// Built without an intent; settle lets its load requests be answered before any check.
		Activity wallet = Robolectric.buildActivity(WealthActivity.class).setup().get();
		StandIn.settle();
		return wallet;
	}

	private JsonObject member() {
		// Tests also edit the object returned here to change the member, as with balance.
		return server.store.find("members", "id", "1");
	}

	/** Fills the three fields, presses 确定 and gives the toast that follows. */
	private static String setPassword(Activity reset, String login, String cash, String again) {
		((EditText) reset.findViewById(R.id.login_password_et)).setText(login);
		((EditText) reset.findViewById(R.id.cash_password_et)).setText(cash);
		((EditText) reset.findViewById(R.id.sure_password_et)).setText(again);
		reset.findViewById(R.id.ok_btn).performClick();
		StandIn.settle();
		// Robolectric keeps the latest toast of the whole test, so a press that shows no toast
		// returns the previous text.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Presses 提现, types the password on the pad and gives the toast that follows. */
	private static String withdraw(Activity wallet, String password) {
		wallet.findViewById(R.id.ok_btn).performClick();
		// The pad must open on the press; the test fails here if the wallet refused with a toast.
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		int[] keys = { R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6,
				R.id.key_7, R.id.key_8, R.id.key_9 };
		for (char digit : password.toCharArray()) {
			// Each character picks its key by offset from '0', e.g. '6' gives keys[6], R.id.key_6;
			// a non-digit would index outside the array.
			pop.getContentView().findViewById(keys[digit - '0']).performClick();
		}
		// The pad must have closed by itself once the whole password was typed.
		assertFalse(pop.isShowing());
		StandIn.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Presses the first row's swipe-menu delete item and confirms 是否解除绑定. */
	private static void unbindFirstRow(ListView list) {
		// The row built by the adapter holds its line as first child, and that line's second child
		// is the delete item of the swipe menu.
		ViewGroup line = (ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		line.getChildAt(1).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		// Confirming the dialog sends the unbind; settle waits for the answer and the list
		// refresh.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.settle();
	}

	private static void assertCardRow(ListView list, int position, String bank, String tail, int logo,
			boolean isDefault) {
		// A new row view is built from the adapter with no recycled view, so checks don't depend
		// on the ListView laying out rows.
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(bank, ((TextView) row.findViewById(R.id.bank_name_tv)).getText().toString());
		assertEquals(tail, ((TextView) row.findViewById(R.id.tail_tv)).getText().toString());
		assertEquals(logo, logo(row.findViewById(R.id.bank_logo_iv)));
		assertEquals(isDefault, row.findViewById(R.id.default_tv).getVisibility() == View.VISIBLE);
	}

	private static PopupWindow popup() {
		// The latest popup opened anywhere in the application during the test, or null if none
		// was.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static int logo(View image) {
		// Checked first so a missing image fails with an assertion rather than a
		// NullPointerException.
		assertNotNull(((ImageView) image).getDrawable());
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
