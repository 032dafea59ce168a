/*
 * Drives the activity screens under Robolectric against the ApiServer that StandIn.start brings up
 * before each test. Results are read back from the screens, from toasts, from the Intents each
 * screen starts and from the server's store tables. A test logs a member in with StandIn.logIn
 * before acting as that member. It then reaches a screen either by clicking through MainActivity
 * or by building it from an Intent with start, detail and confirm. The main, start and click
 * helpers each call StandIn.settle after acting, while expect, pickDate and pickTime only idle the
 * main looper.
 */
package com.altafen.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.sport.activity.ActiveDetailActivity;
import com.altafen.sport.activity.ActiveEnrollDetailActivity;
import com.altafen.sport.activity.ActiveOrderDetailActivity;
import com.altafen.sport.activity.AreaSelectActivity;
import com.altafen.sport.activity.CashActivity;
import com.altafen.sport.activity.ConfirmActiveOrderActivity;
import com.altafen.sport.activity.CreateActiveActivity;
import com.altafen.sport.activity.LoginActivity;
import com.altafen.sport.activity.MainActivity;
import com.altafen.sport.activity.MyActiveActivity;
import com.altafen.sport.activity.SportKindsMoreActivity;
import com.altafen.sport.adapter.MyHotActiveAdapter;
import com.altafen.sport.constant.Constant;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import sportapi.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

	/**
	 * Set anew in setUp for each test; tests read its store tables (orders, activities, favorites)
	 * and count requests per path with asked.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@Test
	public void anActivityRowOpensItsPageAndSignUpOpensTheConfirmation() {
		// Member 1 browses from MainActivity's hot tab, which is found by walking the window's
		// views for the ListView whose adapter is a MyHotActiveAdapter.
		StandIn.logIn("1");
		Activity main = main();
		click(main, R.id.hot_active_rb);
		ListView hot = (ListView) all(main.getWindow().getDecorView(),
				v -> v instanceof ListView && ((ListView) v).getAdapter() instanceof MyHotActiveAdapter).get(0);
		// The loop stops at the first row whose texts hold the activity name; if none matches, row
		// stays -1.
		int row = -1;
		for (int i = 0; i < hot.getAdapter().getCount() && row < 0; i++) {
			row = StartTest.texts(hot.getAdapter().getView(i, null, hot)).contains("周末篮球约战") ? i : -1;
		}
		hot.performItemClick(null, row, 0);
		// start asserts that the Intent the row started names ActiveDetailActivity before building
		// that screen.
		Activity page = start(shadowOf(main).getNextStartedActivity(), ActiveDetailActivity.class);

		String texts = StartTest.texts(page.getWindow().getDecorView());
		for (String shown : new String[] { "周末篮球约战", "¥30", "2027-01-10 09:00", "郑州市金水篮球馆", "2027-01-08 18:00",
				"欢迎一起来运动，新手老手都可以", "13700000001", "组织得不错" }) {
			assertTrue(shown + " in " + texts, texts.contains(shown));
		}
		// Start and end fall on the same day (2027-01-10), so the end field shows only 12:00:00
		// and not the date.
		assertEquals("the same day's end shows its time only", "12:00:00", text(page, R.id.end_date_tv));
		assertEquals("10", text(page, R.id.active_num_tv));
		assertEquals(1, ((ListView) page.findViewById(R.id.img_lv)).getAdapter().getCount());

		// Member 1 is logged in and is not this activity's creator, so 报名 opens the sign-up form
		// rather than refusing.
		click(page, R.id.booking_ll);
		Intent confirm = shadowOf(page).getNextStartedActivity();
		assertEquals(ConfirmActiveOrderActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals("1", confirm.getStringExtra("active_id"));
		assertEquals("30", confirm.getStringExtra(Constant.ORDER_PRICE));
		// The activity time joins the full start with the end's time only: "2027-01-10 09:00:00" +
		// "-" + "12:00:00".
		assertEquals("2027-01-10 09:00:00-12:00:00", confirm.getStringExtra(Constant.ACTIVE_TIME));
	}

	@Test
	public void thePageAsksForLoginRefusesTheCreatorAndTogglesTheStar() {
		// Before any StandIn.logIn in this test, both the star and 报名 lead to LoginActivity
		// instead of acting.
		Activity page = detail("2");
		assertEquals("免费", text(page, R.id.price_tv));
		click(page, R.id.favorite_iv);
		assertStarted(page, LoginActivity.class);
		click(page, R.id.booking_ll);
		assertStarted(page, LoginActivity.class);

		// Member 1 created activity 2, so booking it is refused with a toast and no screen is
		// started.
		StandIn.logIn("1");
		click(page, R.id.booking_ll);
		assertEquals("不能预约自己发布的活动！！！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());

		click(page, R.id.favorite_iv);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(page.findViewById(R.id.favorite_iv).isSelected());
		// A fresh page of the same activity shows the star selected on opening, so its state comes
		// from the server rather than from the earlier page.
		Activity again = detail("2");
		assertTrue("a held favourite shows on opening", again.findViewById(R.id.favorite_iv).isSelected());
		click(again, R.id.favorite_iv);
		assertFalse(again.findViewById(R.id.favorite_iv).isSelected());
		// Un-starring removes the favourite row, which was the only one in the table.
		assertTrue(server.store.table("favorites").isEmpty());

		// Activity 3 is split AA, so its price shows AA制 in place of a figure.
		assertEquals("AA制", text(detail("3"), R.id.price_tv));
	}

	@Test
	public void joiningAFreeActivityChecksTheFormAndSignsUpAtOnce() {
		// Member 2 is not activity 2's creator, so its form opens; the activity is free, so the
		// total reads 免费.
		StandIn.logIn("2");
		Activity confirm = confirm("2");
		assertEquals("免费", text(confirm, R.id.total_price_tv));
		// With every field empty, the contact name is the first field checked.
		click(confirm, R.id.submit_btn);
		assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
		type(confirm, R.id.constacts_et, "李四");
		// The number has eleven digits yet is refused, so the phone check is more than a length
		// check.
		type(confirm, R.id.phone_et, "12345678901");
		click(confirm, R.id.submit_btn);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// Neither refused submit sent a request to the order endpoint.
		assertEquals(0, server.asked("/sportcmbs/activity/createActiveOrder.htm"));

		type(confirm, R.id.phone_et, "13912345678");
		click(confirm, R.id.submit_btn);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		// A free sign-up creates the order and closes the form straight away, with no cashier
		// step.
		assertTrue(confirm.isFinishing());
		JsonObject order = lastOrder();
		assertEquals("2", order.get("orderType").getAsString());
		assertEquals("2", order.get("goodsId").getAsString());
		assertEquals("2", order.get("memberId").getAsString());
		// A free order is stored with orderStatus 1, where the paid order of the next test stays
		// at 0 until it is paid; its code is six digits.
		assertEquals("1", order.get("orderStatus").getAsString());
		assertTrue(order.get("code").getAsString().matches("\\d{6}"));
		assertEquals("李四", order.get("contact").getAsString());
	}

	@Test
	public void joiningAPaidActivityOpensTheCashierWithThePrice() {
		StandIn.logIn("1");
		// Activity 1 costs 30, so submitting opens CashActivity with that price and the new
		// order's id instead of finishing.
		Activity confirm = confirm("1");
		assertEquals("¥ 30", text(confirm, R.id.total_price_tv));
		type(confirm, R.id.constacts_et, "张三");
		type(confirm, R.id.phone_et, "13800000001");
		click(confirm, R.id.submit_btn);
		Intent cash = shadowOf(confirm).getNextStartedActivity();
		assertEquals(CashActivity.class.getName(), cash.getComponent().getClassName());
		assertEquals("30", cash.getStringExtra(Constant.ORDER_PRICE));
		JsonObject order = lastOrder();
		assertEquals(order.get("id").getAsString(), cash.getStringExtra(Constant.ORDER_ID));
		// The paid order stays at orderStatus 0 while the cashier is open.
		assertEquals("0", order.get("orderStatus").getAsString());
	}

	@Test
	public void createAnActivityFromThePlusOfTheFriendsTab() {
		StandIn.logIn("1");
		Activity main = main();
		click(main, R.id.booking_friends_rb);
		click(main, R.id.add_active_iv);
		Activity create = start(shadowOf(main).getNextStartedActivity(), CreateActiveActivity.class);
		ShadowActivity form = shadowOf(create);
		// expect presses 创建 on the form and reads the latest toast, so the expect calls that
		// follow show the order in which the form checks its fields; the picture comes first.
		expect(create, "请上传活动图片");

		click(create, R.id.add_logo_rl);
		// The dialog's ll1 entry starts an ACTION_PICK request; the chosen image then starts a
		// second request, a crop, whose result carries the bitmap under "data".
		ShadowDialog.getLatestDialog().findViewById(R.id.ll1).performClick();
		Intent pick = form.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		form.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = form.getNextStartedActivityForResult().intent;
		Bitmap picture = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF3366CC);
		form.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));

		// Each field is checked only after the one before it is filled.
		expect(create, "请输入活动名称");
		type(create, R.id.active_name_et, "周日羽毛球");
		expect(create, "请选择活动类型");
		click(create, R.id.kinds_name_ll);
		Intent kindsRequest = form.getNextStartedActivityForResult().intent;
		Activity kinds = start(kindsRequest, SportKindsMoreActivity.class);
		ListView groups = kinds.findViewById(R.id.lv);
		// Row 0 of the kind groups is built fresh, and item 2 of its grid is the kind that ends up
		// as 羽毛球 with sportId 13 (see the assertions at the end).
		View ballGroup = groups.getAdapter().getView(0, null, groups);
		((GridView) ballGroup.findViewById(R.id.sport_kind_more_gv)).performItemClick(null, 2, 0);
		assertTrue(kinds.isFinishing());
		// The picker's result code and Intent are handed to the form by hand with receiveResult.
		form.receiveResult(kindsRequest, shadowOf(kinds).getResultCode(), shadowOf(kinds).getResultIntent());
		assertEquals("羽毛球", text(create, R.id.kinds_name_tv));

		expect(create, "请输入活动地址");
		type(create, R.id.active_address_et, "郑州市飞羽羽毛球馆");
		// A ten-digit number is refused with its own toast.
		type(create, R.id.phone_et, "1391234567");
		expect(create, "手机号码输入不正确");
		type(create, R.id.phone_et, "13912345678");
		expect(create, "请选择所属区域");
		click(create, R.id.area_ll);
		Intent areaRequest = form.getNextStartedActivityForResult().intent;
		assertEquals(AreaSelectActivity.class.getName(), areaRequest.getComponent().getClassName());
		// the district as AreaSelectActivity hands it back (its list comes from the districts endpoint)
		form.receiveResult(areaRequest, 501, new Intent().putExtra(Constant.AREA_ID, "103").putExtra("area_name", "金水区"));

		expect(create, "请选择开始日期");
		// DatePicker months count from zero, so month 1 is February and the start is saved as
		// 2027-02-06.
		pickDate(create, R.id.start_date_rl, 2027, 1, 6);
		expect(create, "请选择开始时间");
		pickTime(create, R.id.start_time_rl, 9, 30);
		expect(create, "请选择结束日期");
		pickDate(create, R.id.end_date_rl, 2027, 1, 6);
		expect(create, "请选择结束时间");
		// An end of 08:00 on the same day comes before the 09:30 start and is refused; 12:00 is
		// then accepted.
		pickTime(create, R.id.end_time_rl, 8, 0);
		expect(create, "开始时间不能大于结束时间");
		pickTime(create, R.id.end_time_rl, 12, 0);
		expect(create, "请选择截止报名日期");
		pickDate(create, R.id.stop_date_rl, 2027, 1, 6);
		expect(create, "请选择截止报名时间");
		// A sign-up deadline of 13:00 falls after the 12:00 end and is refused; 08:00 is accepted
		// and saved as enrollDate 2027-02-06 08:00:00.
		pickTime(create, R.id.stop_time_rl, 13, 0);
		expect(create, "报名截止时间不能大于结束时间");
		pickTime(create, R.id.stop_time_rl, 8, 0);
		expect(create, "请输入活动人数");
		type(create, R.id.person_num_et, "8");
		expect(create, "请输入活动简介");
		type(create, R.id.active_introduce_et, "周日上午双打");

		click(create, R.id.create_btn);
		// click has already settled once; the form settles again before its success toast is read.
		StandIn.settle();
		assertEquals("创建活动成功", ShadowToast.getTextOfLatestToast());
		assertTrue(create.isFinishing());
		List<JsonObject> activities = server.store.table("activities");
		JsonObject made = activities.get(activities.size() - 1);
		assertEquals("周日羽毛球", made.get("activityName").getAsString());
		assertEquals("1", made.get("userId").getAsString());
		assertEquals("13", made.get("sportId").getAsString());
		assertEquals("103", made.get("zoneId").getAsString());
		assertEquals("2027-02-06 09:30:00", made.get("startDate").getAsString());
		assertEquals("2027-02-06 08:00:00", made.get("enrollDate").getAsString());
		// The cropped bitmap is stored as a picture path that holds /upload/.
		assertTrue(made.get("pic").getAsString().contains("/upload/"));

		// The third kind button of the 约伴 tab lists the new 羽毛球 activity, showing its start to the
		// minute.
		click(main, R.id.three_rb);
		String row = rows(main);
		assertTrue("the 约伴 tab lists it under its kind, its start with minutes: " + row,
				row.contains("周日羽毛球") && row.contains("2027-02-06 09:30"));
		// Member 1 is still logged in, so MyActiveActivity lists the new activity along with
		// 金水夜跑团, which member 1 already owned.
		Activity mine = start(new Intent(RuntimeEnvironment.getApplication(), MyActiveActivity.class), MyActiveActivity.class);
		String texts = rows(mine);
		assertTrue(texts, texts.contains("周日羽毛球") && texts.contains("金水夜跑团"));
	}

	@Test
	public void myActivitiesListTheMembersOwnAndOpenTheirSignUps() {
		StandIn.logIn("2");
		// Member 2 signs up for activity 2 so that its creator, member 1, sees one sign-up.
		join("2", "李四", "13912345678");
		JsonObject order = lastOrder();

		StandIn.logIn("1");
		Activity main = main();
		click(main, R.id.my_rb);
		click(main, R.id.my_active_ll);
		Activity mine = start(shadowOf(main).getNextStartedActivity(), MyActiveActivity.class);
		String texts = rows(mine);
		assertTrue(texts, texts.contains("金水夜跑团") && texts.contains("张三") && texts.contains("1人"));

		// the list's header takes position 0
		((PullToRefreshListView) mine.findViewById(R.id.pulltorefresh_lv)).getRefreshableView().performItemClick(null, 1, 0);
		// The row is started for a result and carries the activity's id.
		Intent enroll = shadowOf(mine).getNextStartedActivityForResult().intent;
		assertEquals("2", enroll.getStringExtra("active_id"));
		texts = rows(start(enroll, ActiveEnrollDetailActivity.class));
		assertTrue(texts, texts.contains("李四") && texts.contains("13912345678")
				&& texts.contains(order.get("createDate").getAsString()));
	}

	@Test
	public void signUpsThatCameAfterAnEmptyFirstPageAreListedOnPullingUp() throws Exception {
		StandIn.logIn("2");
		join("2", "李四", "13912345678");
		JsonObject order = lastOrder();
		// The order is removed so that the sign-up screen opens on an empty first page.
		server.store.table("orders").remove(order);
		Activity enroll = start(new Intent(RuntimeEnvironment.getApplication(), ActiveEnrollDetailActivity.class)
				.putExtra("active_id", "2"), ActiveEnrollDetailActivity.class);
		// Eleven copies of the order, ids 101 to 111 and contacts 报名1号 to 报名11号, are added after
		// the screen has loaded.
		for (int i = 1; i <= 11; i++) {
			JsonObject more = order.deepCopy();
			more.addProperty("id", String.valueOf(100 + i));
			more.addProperty("contact", "报名" + i + "号");
			server.store.table("orders").add(more);
		}
		StandIn.pullUp(enroll.findViewById(R.id.pulltorefresh_lv), "/sportcmbs/activity/getActivitySignDetail.htm");
		String texts = rows(enroll);
		// A pull-up after an empty first page fetches page one again, so it shows 报名1号 through
		// 报名10号; the eleventh falls on the next page.
		assertTrue(texts, texts.contains("报名1号") && texts.contains("报名10号") && !texts.contains("报名11号"));
	}

	@Test
	public void anActivityOrderShowsItsDetailAndOpensItsActivity() {
		StandIn.logIn("1");
		// Activity 3 is split AA, so joining it finishes at once like a free one.
		join("3", "张三", "13800000001");
		JsonObject order = lastOrder();

		// as an order row of the buyer's orders opens it
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ActiveOrderDetailActivity.class)
				.putExtra(Constant.ORDER_ID, order.get("id").getAsString());
		Activity detail = start(open, ActiveOrderDetailActivity.class);
		assertEquals("羽毛球双打交流", text(detail, R.id.active_name_tv));
		assertEquals("郑州市中原体育中心篮球场", text(detail, R.id.position_tv));
		assertEquals("AA制", text(detail, R.id.price_tv));
		assertEquals("已支付", text(detail, R.id.order_state_tv));
		assertEquals("2027-01-12 09:00:00", text(detail, R.id.start_time_tv));
		assertEquals("2027-01-12 12:00:00", text(detail, R.id.end_time_tv));
		assertEquals("张三", text(detail, R.id.name_tv));
		assertEquals("13800000001", text(detail, R.id.phone_tv));
		// An AA order shows 已支付 with an amount of ¥0.
		assertEquals("¥0", text(detail, R.id.order_amount_tv));
		assertEquals("an AA order shows its creation time", order.get("createDate").getAsString(),
				text(detail, R.id.pay_time_tv));

		// goods_ll opens the order's activity by its id.
		click(detail, R.id.goods_ll);
		Intent activity = shadowOf(detail).getNextStartedActivity();
		assertEquals(ActiveDetailActivity.class.getName(), activity.getComponent().getClassName());
		assertEquals("3", activity.getStringExtra("active_id"));
	}

	private Activity main() {
		// setup takes the activity through create, start and resume before settling.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.settle();
		return main;
	}

	private static <T extends Activity> T start(Intent intent, Class<T> type) {
		// A null Intent means the previous step started no screen.
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		StandIn.settle();
		return activity;
	}

	private Activity detail(String activityId) {
		return start(new Intent(RuntimeEnvironment.getApplication(), ActiveDetailActivity.class)
				.putExtra("active_id", activityId), ActiveDetailActivity.class);
	}

	/** The sign-up form of an activity, opened from its page's 报名. */
	private Activity confirm(String activityId) {
		Activity page = detail(activityId);
		click(page, R.id.booking_ll);
		return start(shadowOf(page).getNextStartedActivity(), ConfirmActiveOrderActivity.class);
	}

	/** The logged-in member signs up for a free or AA activity through its page. */
	private void join(String activityId, String contact, String phone) {
		Activity confirm = confirm(activityId);
		type(confirm, R.id.constacts_et, contact);
		type(confirm, R.id.phone_et, phone);
		click(confirm, R.id.submit_btn);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
	}

	private JsonObject lastOrder() {
		// The newest order is taken to be the last one in the orders table.
		List<JsonObject> orders = server.store.table("orders");
		return orders.get(orders.size() - 1);
	}

	/** The texts of the rows of a screen's pull-to-refresh list. */
	private static String rows(Activity activity) {
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pulltorefresh_lv)).getRefreshableView();
		assertNotNull("the list has rows", list.getAdapter());
		// The list must carry a header, so its adapter is a HeaderViewListAdapter; each row is
		// built fresh from the wrapped adapter.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.append(StartTest.texts(adapter.getView(i, null, list)));
		}
		return texts.toString();
	}

	private static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// Fails the test at once when the screen has no such view.
		assertNotNull(view);
		view.performClick();
		StandIn.settle();
	}

	private static void expect(Activity create, String toast) {
		create.findViewById(R.id.create_btn).performClick();
		// Only the main looper is idled here, without StandIn.settle, before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static void pickDate(Activity activity, int row, int year, int month, int day) {
		activity.findViewById(row).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// month is zero-based, as DatePicker takes it.
		dialog.getDatePicker().updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickTime(Activity activity, int row, int hour, int minute) {
		activity.findViewById(row).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The dialog is confirmed with its positive button so that the chosen time reaches the
		// screen.
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void assertStarted(Activity from, Class<?> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(type.getName(), next.getComponent().getClassName());
	}

	/**
	 * Depth-first walk that lists a parent before its children.
	 */
	private static List<View> all(View view, Predicate<View> test) {
		List<View> found = new ArrayList<>();
		if (test.test(view)) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) view).getChildAt(i), test));
			}
		}
		return found;
	}
}
