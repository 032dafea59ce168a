/*
 * Robolectric tests of the account flows: login, register, password reset and change, the My tab
 * and the profile screen. setUp gets the ApiServer from StandIn.start; each test builds the real
 * activities, passes the recorded intents and results between them by hand, and calls
 * StandIn.settle() after an action before reading the latest toast, shared preferences or the
 * server's store. The assertions expect member 1 as account 13800000001, password 123456, nickname
 * 张三 before any change.
 */
package com.altafen.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.altafen.sport.activity.AreaSelectActivity;
import com.altafen.sport.activity.LoginActivity;
import com.altafen.sport.activity.MainActivity;
import com.altafen.sport.activity.ModifyPasswordActivity;
import com.altafen.sport.activity.MyActiveActivity;
import com.altafen.sport.activity.MyBuyOrderActivity;
import com.altafen.sport.activity.MyFavoriteActivity;
import com.altafen.sport.activity.MySaleOrderActivity;
import com.altafen.sport.activity.MySetActivity;
import com.altafen.sport.activity.NickNameEditActivity;
import com.altafen.sport.activity.RegisterActivity;
import com.altafen.sport.activity.RetrievePasswordActivity;
import com.altafen.sport.activity.WealthActivity;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.constant.Url;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import sportapi.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Path counted with server.asked to show that rejected input never reaches the login request.
	 */
	private static final String LOGIN = "/sportcmbs/member/login.htm";

	private ApiServer server;
	private Context app;
	/** How the last openProfile started MySetActivity. */
	private ShadowActivity.IntentForResult lastSet;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void theMyTabAsksForALoginThatChecksItsFieldsAndKeepsTheMember() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		StandIn.settle();
		main.get().findViewById(R.id.my_rb).performClick();
		// With no member logged in, the My tab starts LoginActivity for a result under request
		// code 101.
		ShadowActivity.IntentForResult toLogin = shadowOf(main.get()).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
		assertEquals(101, toLogin.requestCode);
		// Paused and stopped so the later restart().resume() replays coming back from the login
		// screen.
		main.pause().stop();

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
		assertEquals("手机号不能为空", logIn(login, "", "123456"));
		assertEquals("手机号输入不正确", logIn(login, "1380000000", "123456"));
		assertEquals("密码不能为空", logIn(login, "13800000001", ""));
		assertEquals("密码长度至少为6位", logIn(login, "13800000001", "12345"));
		// All four cases above are refused on the device: the login path has not been asked yet.
		assertEquals(0, server.asked(LOGIN));
		// A well-formed but wrong password does reach the server and keeps the screen open.
		assertEquals("账号或密码错误", logIn(login, "13800000001", "654321"));
		assertFalse(login.isFinishing());

		logIn(login, "13800000001", "123456");
		assertTrue(login.isFinishing());
		// Success finishes with result code 10 and saves member 1's id, account, nickname and icon
		// URL.
		assertEquals(10, shadowOf(login).getResultCode());
		assertEquals("1", SharedPreferencesUtil.read(app, "id"));
		assertEquals("13800000001", SharedPreferencesUtil.read(app, "account"));
		assertEquals("张三", SharedPreferencesUtil.read(app, Constant.NICKNAME));
		assertEquals(ApiServer.API + "/img/member1.png", SharedPreferencesUtil.read(app, "icon"));

		// Robolectric does not deliver results itself, so the login result is handed back before
		// the My tab resumes and shows the nickname.
		shadowOf(main.get()).receiveResult(toLogin.intent, 10, null);
		main.restart().resume();
		StandIn.settle();
		assertEquals("张三", text(main.get(), R.id.nickname_tv));
	}

	@Test
	public void registeringWithTheSmsCodeCreatesAndLogsInTheMember() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.fast_register_tv).performClick();
		ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get();
		Button getCode = register.findViewById(R.id.get_verify_code_tv);
		getCode(register, "13900000009");
		assertFalse(getCode.isEnabled());
		// The regex allows for one or two ticks having run before the text is read.
		assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("(60|59|58)秒"));
		// The code the server stored for this phone in smsCodes.
		String code = code("13900000009");
		// Any six digits other than the real code: 000000, or 111111 when the real code is 000000.
		String wrong = code.equals("000000") ? "111111" : "000000";
		assertEquals("验证码错误", submit(register, R.id.register_tv, "13900000009", wrong, "abc123", "abc123"));
		assertFalse(register.isFinishing());

		submit(register, R.id.register_tv, "13900000009", code, "abc123", "abc123");
		assertTrue(register.isFinishing());
		// The new member is in the server store with the typed password, and its id is saved as
		// the logged-in member.
		JsonObject member = server.store.find("members", "account", "13900000009");
		assertEquals("abc123", member.get("password").getAsString());
		assertEquals(member.get("id").getAsString(), SharedPreferencesUtil.read(app, "id"));

		// Handing the register result to LoginActivity makes it finish with 10 too, so a new
		// member comes back logged in like after a login.
		shadowOf(login).receiveResult(toRegister.intent, shadowOf(register).getResultCode(), null);
		assertTrue(login.isFinishing());
		assertEquals(10, shadowOf(login).getResultCode());
		// Past the 60 second countdown the button is enabled again with its default text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(getCode.isEnabled());
		assertEquals("发送验证码", getCode.getText().toString());
	}

	@Test
	public void registerAndResetCheckTheirFieldsAndTheStandInRefusesWhatDoesNotFit() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// 12345678901 is refused locally and the code button stays enabled, so no countdown
		// started.
		assertEquals("手机号输入不正确", getCode(register, "12345678901"));
		assertTrue(register.findViewById(R.id.get_verify_code_tv).isEnabled());
		assertEquals("手机号不能为空", submit(register, R.id.register_tv, "", "", "", ""));
		assertEquals("请输入验证码", submit(register, R.id.register_tv, "13900000009", "", "abc123", "abc123"));
		assertEquals("密码不能为空", submit(register, R.id.register_tv, "13900000009", "123456", "", ""));
		assertEquals("两次输入密码不一致", submit(register, R.id.register_tv, "13900000009", "123456", "abc123", "abc124"));
		// None of the checks above reached the server.
		assertEquals(0, server.handled());
		getCode(register, "13800000002");
		// A phone that is already registered is refused by the server even with a valid code.
		assertEquals("该手机号已注册", submit(register, R.id.register_tv, "13800000002", code("13800000002"), "abc123",
				"abc123"));
		assertFalse(register.isFinishing());

		RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
		assertEquals("手机号不能为空", getCode(retrieve, ""));
		assertEquals("请输入验证码", submit(retrieve, R.id.reset_pwd_tv, "13800000001", "", "abc123", "abc123"));
		assertEquals("两次输入密码不一致", submit(retrieve, R.id.reset_pwd_tv, "13800000001", "1", "abc123", "abc12"));
		// Two requests so far: the code for 13800000002 and its register submit; the three local
		// checks on the reset screen added none.
		assertEquals(2, server.handled());
		// A code never requested for this phone is refused.
		assertEquals("验证码错误", submit(retrieve, R.id.reset_pwd_tv, "13800000001", "123456", "abc123", "abc123"));
		getCode(retrieve, "13900000009");
		// Resetting a phone with no member is refused even with its code.
		assertEquals("该手机号未注册", submit(retrieve, R.id.reset_pwd_tv, "13900000009", code("13900000009"), "abc123",
				"abc123"));
		// None of the refused resets changed member 1's password.
		assertEquals("123456", server.store.find("members", "id", "1").get("password").getAsString());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.find_password_tv).performClick();
		Intent toRetrieve = shadowOf(login).getNextStartedActivity();
		RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class, toRetrieve)
				.setup().get();
		getCode(retrieve, "13800000001");
		// A reset with the sent code toasts its success and closes the screen; the old password
		// then fails and the new one logs in.
		submit(retrieve, R.id.reset_pwd_tv, "13800000001", code("13800000001"), "newpass1", "newpass1");
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(retrieve.isFinishing());

		assertEquals("账号或密码错误", logIn(login, "13800000001", "123456"));
		logIn(login, "13800000001", "newpass1");
		assertTrue(login.isFinishing());
	}

	@Test
	public void thePasswordIsChangedFromTheMyTabWhenTheOldOneMatches() {
		StandIn.logIn("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.my_rb).performClick();
		StandIn.settle();
		main.findViewById(R.id.modify_pwd_ll).performClick();
		Intent toModify = shadowOf(main).getNextStartedActivity();
		ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, toModify).setup().get();
		// Each invalid case gets its own toast; abc triggers the 6 to 20 length rule.
		assertEquals("密码不能为空", changePassword(modify, "", "abcdef", "abcdef"));
		assertEquals("密码长度为 6-20", changePassword(modify, "123456", "abc", "abc"));
		assertEquals("两次输入密码不一致，请重新输入", changePassword(modify, "123456", "abcdef", "abcdeg"));
		// A wrong old password is refused by the server and the screen stays open.
		assertEquals("原密码错误", changePassword(modify, "111111", "abcdef", "abcdef"));
		assertFalse(modify.isFinishing());

		changePassword(modify, "123456", "abcdef", "abcdef");
		assertTrue(modify.isFinishing());
		// A fresh login with the new password succeeds.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, "13800000001", "abcdef");
		assertTrue(login.isFinishing());
	}

	@Test
	public void theMyTabShowsTheMemberAndOpensItsEntries() {
		StandIn.logIn("1");
		// A distinct icon path, so server.asked can show the My tab fetched it.
		SharedPreferencesUtil.write(app, "icon", ApiServer.API + "/img/myTab.png");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.my_rb).performClick();
		StandIn.settle();
		assertEquals("张三", text(main, R.id.nickname_tv));
		assertTrue(server.asked("/img/myTab.png") > 0);
		// With a member logged in, opening the My tab starts no login screen.
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		// The order row toggles the buy and sale row between VISIBLE and GONE; each entry is
		// checked only by the intent it starts.
		View buySale = main.findViewById(R.id.buy_sale_ll);
		main.findViewById(R.id.my_order_ll).performClick();
		assertEquals(View.VISIBLE, buySale.getVisibility());
		assertOpens(main, R.id.buy_tv, MyBuyOrderActivity.class);
		assertOpens(main, R.id.sale_tv, MySaleOrderActivity.class);
		main.findViewById(R.id.my_order_ll).performClick();
		assertEquals(View.GONE, buySale.getVisibility());
		assertOpens(main, R.id.my_purse_ll, WealthActivity.class);
		assertOpens(main, R.id.my_favorite_ll, MyFavoriteActivity.class);
		assertOpens(main, R.id.my_active_ll, MyActiveActivity.class);
		assertOpens(main, R.id.modify_pwd_ll, ModifyPasswordActivity.class);
		assertOpens(main, R.id.my_set_ll, MySetActivity.class);
	}

	@Test
	public void theProfileShowsAndKeepsEachChange() {
		MySetActivity set = openProfile(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertEquals("张三", text(set, R.id.nickname_tv));
		assertEquals("男", text(set, R.id.sex_tv));
		assertEquals("1990-05-01", text(set, R.id.birthday_tv));
		assertEquals("175cm", text(set, R.id.height_tv));
		assertEquals("70kg", text(set, R.id.weight_tv));
		assertEquals("篮球", text(set, R.id.hobby_tv));
		assertEquals("爱运动", text(set, R.id.sign_tv));
		assertEquals("金水区", text(set, R.id.area_tv));

		// Each text field goes through NickNameEditActivity; height and weight are shown with cm
		// and kg added.
		edit(set, R.id.nickname_ll, "张三丰");
		edit(set, R.id.height_ll, "180");
		edit(set, R.id.weight_ll, "72");
		edit(set, R.id.hobby_ll, "游泳");
		edit(set, R.id.sign_ll, "天天锻炼");
		assertEquals("张三丰", text(set, R.id.nickname_tv));
		assertEquals("张三丰", SharedPreferencesUtil.read(app, Constant.NICKNAME));
		assertEquals("180cm", text(set, R.id.height_tv));
		assertEquals("72kg", text(set, R.id.weight_tv));
		assertEquals("游泳", text(set, R.id.hobby_tv));
		assertEquals("天天锻炼", text(set, R.id.sign_tv));

		set.findViewById(R.id.sex_ll).performClick();
		// Choosing women_ll shows 女 and is stored as sex 2, where 男 is 1.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.women_ll).performClick();
		StandIn.settle();
		assertEquals("女", text(set, R.id.sex_tv));

		set.findViewById(R.id.birthday_ll).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so (2000, 0, 2) is shown as 2000-01-02.
		picker.updateDate(2000, 0, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.settle();
		assertEquals("2000-01-02", text(set, R.id.birthday_tv));

		set.findViewById(R.id.area_ll).performClick();
		ShadowActivity.IntentForResult toArea = shadowOf(set).getNextStartedActivityForResult();
		assertEquals("郑州市", toArea.intent.getStringExtra("local_city"));
		AreaSelectActivity area = Robolectric.buildActivity(AreaSelectActivity.class, toArea.intent).setup().get();
		StandIn.settle();
		ListView districts = area.findViewById(R.id.lv);
		// Five districts; item 4 is 惠济区, stored as zoneId 105 where 金水区 was 103.
		assertEquals(5, districts.getAdapter().getCount());
		districts.performItemClick(null, 4, 0);
		// The picker's result intent carries the chosen district back to the profile.
		shadowOf(set).receiveResult(toArea.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
		StandIn.settle();
		assertEquals("惠济区", text(set, R.id.area_tv));

		JsonObject member = server.store.find("members", "id", "1");
		// Field names as the server stores them, heigth and weigth included; account and password
		// must survive the edits.
		String[][] kept = { { "nickName", "张三丰" }, { "heigth", "180" }, { "weigth", "72" }, { "hobby", "游泳" },
				{ "signature", "天天锻炼" }, { "sex", "2" }, { "birthday", "2000-01-02" }, { "zoneId", "105" },
				{ "account", "13800000001" }, { "password", "123456" } };
		for (String[] field : kept) {
			// field[0] is the assertion message, so a failure names the field.
			assertEquals(field[0], field[1], member.get(field[0]).getAsString());
		}
	}

	@Test
	public void aPickedAndCroppedAvatarIsUploadedAndLoggingOutAsksForALoginAgain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MySetActivity set = openProfile(main);
		set.findViewById(R.id.icon_ll).performClick();
		// ll1 starts the gallery pick; the returned URI must reappear as the data of the crop
		// intent.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ll1).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(set).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(set).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(set).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals("content://media/external/images/media/7", crop.intent.getData().toString());
		// A 200×150 bitmap returned as the crop's data extra, which the profile uploads.
		Bitmap cropped = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		shadowOf(set).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		StandIn.settle();
		JsonObject member = server.store.find("members", "id", "1");
		String head = member.get("head").getAsString();
		// The upload URL is saved as head and as the icon preference, and is then fetched; the
		// other profile fields stay as they were.
		assertTrue(head, head.startsWith(ApiServer.API + "/upload/"));
		assertEquals(head, SharedPreferencesUtil.read(app, "icon"));
		assertTrue(server.asked(head.substring(ApiServer.API.length())) > 0);
		assertEquals("张三", member.get("nickName").getAsString());
		assertEquals("1", member.get("sex").getAsString());
		assertEquals("103", member.get("zoneId").getAsString());

		// Logging out clears the stored id and finishes the profile; its result makes the My tab
		// ask for a login again under code 101.
		set.findViewById(R.id.exit_btn).performClick();
		assertTrue(set.isFinishing());
		assertEquals("", SharedPreferencesUtil.read(app, "id"));
		shadowOf(main).receiveResult(lastSet.intent, shadowOf(set).getResultCode(), null);
		ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
		assertEquals(101, toLogin.requestCode);
		// Cancelling that login brings back the home tab.
		shadowOf(main).receiveResult(toLogin.intent, Activity.RESULT_CANCELED, null);
		assertTrue(((RadioButton) main.findViewById(R.id.home_rb)).isChecked());
	}

	@Test
	public void afterLoggingOutANewlyRegisteredMemberSeesTheMyTabsDefaults() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MySetActivity set = openProfile(main.get());
		assertEquals("张三", text(main.get(), R.id.nickname_tv));
		// Stopped before logout so the restart below replays coming back to the My tab.
		main.pause().stop();
		set.findViewById(R.id.exit_btn).performClick();
		shadowOf(main.get()).receiveResult(lastSet.intent, shadowOf(set).getResultCode(), null);
		ShadowActivity.IntentForResult toLogin = shadowOf(main.get()).getNextStartedActivityForResult();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
		login.findViewById(R.id.fast_register_tv).performClick();
		ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get();
		getCode(register, "13900000009");
		submit(register, R.id.register_tv, "13900000009", code("13900000009"), "abc123", "abc123");
		shadowOf(login).receiveResult(toRegister.intent, shadowOf(register).getResultCode(), null);
		// Results go back down the chain: register to login, then login to main.
		shadowOf(main.get()).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), null);
		main.restart().resume();
		StandIn.settle();
		// The new member sees the default nickname 昵称, not member 1's 张三.
		assertEquals("昵称", text(main.get(), R.id.nickname_tv));
	}

	@Test
	public void theProfileSaysSoWhenTheServerAnswersAnErrorPage() {
		// The profile request gets an error page; the screen toasts the json error and stays open.
		server.answerErrorPage(Url.SHOW_USER_INFO_URL);
		MySetActivity set = openProfile(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertEquals("返回的json串有误", ShadowToast.getTextOfLatestToast());
		assertFalse(set.isFinishing());
	}

	/** Logs member 1 in and opens 设置 from the My tab. */
	private MySetActivity openProfile(MainActivity main) {
		StandIn.logIn("1");
		main.findViewById(R.id.my_rb).performClick();
		StandIn.settle();
		main.findViewById(R.id.my_set_ll).performClick();
		// Kept so a test can hand the profile's result back to main after logging out.
		lastSet = shadowOf(main).getNextStartedActivityForResult();
		MySetActivity set = Robolectric.buildActivity(MySetActivity.class, lastSet.intent).setup().get();
		StandIn.settle();
		return set;
	}

	/** Changes one text field of the profile through NickNameEditActivity. */
	private void edit(MySetActivity set, int row, String value) {
		set.findViewById(row).performClick();
		ShadowActivity.IntentForResult toEdit = shadowOf(set).getNextStartedActivityForResult();
		NickNameEditActivity edit = Robolectric.buildActivity(NickNameEditActivity.class, toEdit.intent).setup().get();
		type(edit, R.id.nickname_et, value);
		edit.findViewById(R.id.save_tv).performClick();
		assertTrue(edit.isFinishing());
		// The edit's result intent carries the new value back to the profile.
		shadowOf(set).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		StandIn.settle();
	}

	/**
	 * These helpers type into the fields by id, click, settle and return the latest toast, which
	 * is an older one if the action showed none.
	 */
	private String logIn(LoginActivity login, String account, String password) {
		type(login, R.id.account_et, account);
		type(login, R.id.password_et, password);
		login.findViewById(R.id.login_tv).performClick();
		StandIn.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Register and reset share account_et and get_verify_code_tv, so one helper serves both
	 * screens.
	 */
	private String getCode(Activity screen, String phone) {
		type(screen, R.id.account_et, phone);
		screen.findViewById(R.id.get_verify_code_tv).performClick();
		StandIn.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Both screens use the same field ids; the button id picks register or reset.
	 */
	private String submit(Activity screen, int button, String phone, String code, String password, String again) {
		type(screen, R.id.account_et, phone);
		type(screen, R.id.verify_code_et, code);
		type(screen, R.id.password_et, password);
		type(screen, R.id.sure_password_et, again);
		screen.findViewById(button).performClick();
		StandIn.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The code the server saved for this phone, read straight from its store.
	 */
	private String code(String phone) {
		return server.store.find("smsCodes", "phone", phone).get("code").getAsString();
	}

	private String changePassword(ModifyPasswordActivity modify, String old, String password, String again) {
		type(modify, R.id.old_password_et, old);
		type(modify, R.id.new_password_et, password);
		type(modify, R.id.sure_password_et, again);
		modify.findViewById(R.id.save_tv).performClick();
		StandIn.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Only the started intent is checked; the target screen is not built.
	 */
	private static void assertOpens(Activity main, int entry, Class<?> screen) {
		main.findViewById(entry).performClick();
		assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
