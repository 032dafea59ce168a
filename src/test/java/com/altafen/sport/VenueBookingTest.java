/*
 * Tests the venue flow against a fresh ApiServer for each test: the venue page reached from the
 * home tab's hot list, its favourite star and day strip, the court grid with its booked and picked
 * hours and their total, the confirm page that creates the order, the cash desk, and the venue
 * order detail page. book writes orders that hold hours straight into the server's orders table,
 * with member 3 as buyer and member 2 as seller, and the grid reads booked hours from them.
 * Robolectric only records started intents, so each next screen is built from the intent captured
 * from the one before.
 */
package com.altafen.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.sport.activity.CashActivity;
import com.altafen.sport.activity.ConfirmVenueOrderActivity;
import com.altafen.sport.activity.LoginActivity;
import com.altafen.sport.activity.MainActivity;
import com.altafen.sport.activity.VenueOrderDetailActivity;
import com.altafen.sport.activity.VenusDetailActivity;
import com.altafen.sport.activity.VenusSelectActivity;
import com.altafen.sport.adapter.MyHotVenusAdapter;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.constant.Url;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import sportapi.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VenueBookingTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	/** The venue page of 金水篮球馆, opened from its row in the home tab's hot venues. */
	private Activity openVenueFromHome() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.settle();
		// Finds the hot venue list by its adapter class, then scans its row views for the venue's
		// name.
		ListView hot = find(main.getWindow().getDecorView(), ListView.class, MyHotVenusAdapter.class);
		int row = 0;
		while (!StartTest.texts(hot.getChildAt(row)).contains("金水篮球馆")) {
			row++;
		}
		// Clicks the row as a tap would, passing its view and position.
		hot.performItemClick(hot.getChildAt(row), row, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(VenusDetailActivity.class.getName(), next.getComponent().getClassName());
		Activity venue = Robolectric.buildActivity(VenusDetailActivity.class, next).setup().get();
		StandIn.settle();
		return venue;
	}

	@Test
	public void theVenuePageShowsTheVenueAndItsFavouriteStarFollowsTheStandIn() {
		StandIn.logIn("1");
		Activity venue = openVenueFromHome();
		String texts = StartTest.texts(venue.getWindow().getDecorView());
		for (String shown : new String[] { "金水篮球馆", "篮球", "郑州市中原区文化路10号", "0371-66880001", "灯光", "淋浴",
				"免费停车", "器材租借", "场地很好，灯光明亮", "今天", new SimpleDateFormat("MM-dd").format(new Date()) }) {
			assertTrue(shown + " in " + texts, texts.contains(shown));
		}
		assertEquals(3, ((ListView) venue.findViewById(R.id.img_lv)).getChildCount());
		// The page shows three images and seven days.
		assertEquals(7, ((ViewGroup) venue.findViewById(R.id.gallery_ll)).getChildCount());

		View star = venue.findViewById(R.id.favorite_iv);
		assertFalse(star.isSelected());
		star.performClick();
		StandIn.settle();
		assertTrue(star.isSelected());
		assertEquals(1, server.store.table("favorites").size());
		// Rebuilding the page from the same intent shows the star as stored on the server, not as
		// left on the old view.
		Activity again = Robolectric.buildActivity(VenusDetailActivity.class, venue.getIntent()).setup().get();
		StandIn.settle();
		assertTrue(again.findViewById(R.id.favorite_iv).isSelected());
		again.findViewById(R.id.favorite_iv).performClick();
		StandIn.settle();
		assertFalse(again.findViewById(R.id.favorite_iv).isSelected());
		assertEquals(0, server.store.table("favorites").size());
	}

	@Test
	public void notLoggedInTheStarAndTheDaysOpenTheLogin() {
		// No member is logged in here, so both the star and a day open LoginActivity and nothing
		// is stored.
		Activity venue = openVenueFromHome();
		venue.findViewById(R.id.favorite_iv).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(venue).getNextStartedActivity().getComponent().getClassName());
		((ViewGroup) venue.findViewById(R.id.gallery_ll)).getChildAt(0).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(venue).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, server.store.table("favorites").size());
	}

	@Test
	public void aDayOpensTheCourtsWhereBookedHoursCantBePickedAndPickedOnesAddUp() {
		// Tomorrow on court 1: the 9:00 order has status "4" and the 10:00 order has status "0".
		// Only the 10:00 hour ends up blocked.
		book("1", "4", 9);
		book("1", "0", 10);
		StandIn.logIn("2");
		Activity venue = Robolectric.buildActivity(VenusDetailActivity.class, venueIntent()).setup().get();
		StandIn.settle();
		((ViewGroup) venue.findViewById(R.id.gallery_ll)).getChildAt(1).performClick();
		// Member 2 gets this toast instead of the court grid.
		assertEquals("不能购买自己的场馆", toast());
		assertNull(shadowOf(venue).getNextStartedActivity());

		StandIn.logIn("1");
		Activity select = openDay(venue, 1);
		TextView total = select.findViewById(R.id.total_price_tv);
		GridView grid = select.findViewById(R.id.home_grid);
		// three courts a row, the header first: court 1 at 10:00 is cell 9, booked; at 9:00 its order is cancelled
		pick(grid, 9);
		assertEquals("¥0.0", total.getText().toString());
		// With nothing picked, submitting starts no screen.
		select.findViewById(R.id.submit_order_btn).performClick();
		assertNull(shadowOf(select).getNextStartedActivity());

		((ViewGroup) select.findViewById(R.id.menu_ll)).getChildAt(0).performClick();
		StandIn.settle();
		// Switching to today asks for the courts a second time. The booking is for tomorrow, so
		// court 1 at 10:00 is free today.
		assertEquals(2, server.asked("/sportcmbs/childVenueCutting/getVenueCutting.htm"));
		pick(grid, 9);
		assertEquals("today's court 1 at 10:00 is free", "¥60.0", total.getText().toString());
		((ViewGroup) select.findViewById(R.id.menu_ll)).getChildAt(1).performClick();
		StandIn.settle();
		// Going back to tomorrow reloads the grid and clears the picks.
		assertEquals("¥0.0", total.getText().toString());
		// Picks cells 6, 4, 12, 4 and 7. The second pick of cell 4 unpicks it, which leaves court
		// 1 at 9:00 and 11:00 and court 2 at 9:00, totalling 185.
		pick(grid, 6);
		pick(grid, 4);
		pick(grid, 12);
		pick(grid, 4);
		pick(grid, 7);
		assertEquals("¥185.0", total.getText().toString());
		// Cell 9 is booked (gray), cell 12 is picked (blue) and cell 4 is free but unpicked
		// (green).
		assertEquals(R.drawable.gray_simple_shape, shown(grid, 9));
		assertEquals(R.drawable.blue_simple_shape, shown(grid, 12));
		assertEquals(R.drawable.green_simple_shape, shown(grid, 4));
		// Scrolling far down makes the grid recycle cells, and no hour cell may show a header's
		// court label.
		grid.setSelection(44);
		StandIn.settle();
		assertFalse("hour cells scrolled into recycled header cells", StartTest.texts(grid).contains("号场"));
		Intent confirm = submit(select);
		// Courts are separated by ';' and each court lists its hours after ':', separated by
		// commas.
		assertEquals("1:9,11;2:9", confirm.getStringExtra("venue_order_str"));

		Activity order = Robolectric.buildActivity(ConfirmVenueOrderActivity.class, confirm).setup().get();
		String texts = StartTest.texts(order.getWindow().getDecorView());
		// The confirm page shows tomorrow's date, one row per court with its hour ranges, and the
		// total.
		for (String shown : new String[] { rightDay(1), "1号场", "9:00--10:00,11:00--12:00", "2号场", "9:00--10:00", "¥185.0" }) {
			assertTrue(shown + " in " + texts, texts.contains(shown));
		}
		assertEquals(2, ((ListView) order.findViewById(R.id.order_info_lv)).getChildCount());
	}

	@Test
	public void confirmingCreatesTheOrderAndTheCashDeskLeavesItUnpaid() {
		StandIn.logIn("1");
		Activity order = Robolectric.buildActivity(ConfirmVenueOrderActivity.class, pickedHours()).setup().get();
		TextView contact = order.findViewById(R.id.constacts_et);
		TextView phone = order.findViewById(R.id.phone_et);
		View pay = order.findViewById(R.id.pay_btn);
		pay.performClick();
		// An empty contact is refused first. Then a ten-digit phone is refused, and no order is
		// created.
		assertEquals("请输入联系人姓名", toast());
		contact.setText("李四");
		phone.setText("1391234567");
		pay.performClick();
		assertEquals("请输入正确的手机号码", toast());
		assertEquals(0, server.store.table("orders").size());

		phone.setText("13912345678");
		pay.performClick();
		StandIn.settle();
		assertEquals(1, server.store.table("orders").size());
		JsonObject created = server.store.table("orders").get(0);
		// The stored amount is the grid's 185.
		assertEquals("185", created.get("orderAmount").getAsString());
		assertEquals("李四", created.get("contact").getAsString());
		Intent cashIntent = shadowOf(order).getNextStartedActivity();
		assertEquals(CashActivity.class.getName(), cashIntent.getComponent().getClassName());
		assertEquals(created.get("id").getAsString(), cashIntent.getStringExtra(Constant.ORDER_ID));

		Activity select = Robolectric.buildActivity(VenusSelectActivity.class, dayIntent(1)).setup().get();
		StandIn.settle();
		pick(select.findViewById(R.id.home_grid), 6);
		pick(select.findViewById(R.id.home_grid), 7);
		// A new grid for the same day now shows these hours as booked, so picking them adds
		// nothing.
		assertEquals("the hours are booked now", "¥0.0", ((TextView) select.findViewById(R.id.total_price_tv)).getText().toString());

		Activity cash = Robolectric.buildActivity(CashActivity.class, cashIntent).setup().get();
		assertEquals("185.0", ((TextView) cash.findViewById(R.id.order_amount_tv)).getText().toString());
		cash.findViewById(R.id.pay_tv).performClick();
		StandIn.settle();
		// Paying asks preventRepetitive once, then the payment endpoint once. The answer is a
		// failure, so the order keeps status "0" and the cash screen stays open.
		assertEquals(1, server.asked("/sportcmbs/order/preventRepetitive.htm"));
		assertEquals(1, server.asked("/sportcmbs/alipay/alipayMoneyApp.htm"));
		assertEquals("支付失败", toast());
		assertEquals("0", created.get("orderStatus").getAsString());
		assertFalse(cash.isFinishing());

		// With the stored order at status "4", the check refuses the payment, and the payment
		// endpoint is not asked again.
		created.addProperty("orderStatus", "4");
		cash.findViewById(R.id.pay_tv).performClick();
		StandIn.settle();
		assertEquals("订单已失效", toast());
		assertEquals(1, server.asked("/sportcmbs/alipay/alipayMoneyApp.htm"));
	}

	@Test
	public void theCashDeskSaysSoWhenThePaymentAnswerIsAnErrorPage() {
		// An error page from the payment endpoint gets its own toast and leaves the cash screen
		// open.
		server.answerErrorPage(Url.ALIPAY_URL);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashActivity.class);
		intent.putExtra(Constant.ORDER_ID, "1");
		intent.putExtra(Constant.ORDER_PRICE, "185");
		Activity cash = Robolectric.buildActivity(CashActivity.class, intent).setup().get();
		cash.findViewById(R.id.pay_tv).performClick();
		StandIn.settle();
		assertEquals("未调用支付接口", toast());
		assertFalse(cash.isFinishing());
	}

	@Test
	public void theCourtsScreenWithoutItsDaysClosesAndADayWithoutCourtsShowsNoGrid() {
		// Nothing before this in the test loaded a venue page, so the court screen has no days and
		// closes.
		Activity lost = Robolectric.buildActivity(VenusSelectActivity.class, dayIntent(1)).setup().get();
		assertTrue("no days are held after the app is restarted", lost.isFinishing());

		StandIn.logIn("1");
		Activity venue = Robolectric.buildActivity(VenusDetailActivity.class, venueIntent()).setup().get();
		StandIn.settle();
		Activity select = openDay(venue, 1);
		GridView grid = select.findViewById(R.id.home_grid);
		assertTrue(grid.getChildCount() > 0);
		// Emptying the courts table and reloading gives the toast and an empty grid.
		server.store.table("courts").clear();
		((ViewGroup) select.findViewById(R.id.menu_ll)).getChildAt(0).performClick();
		StandIn.settle();
		assertEquals("暂无场次", toast());
		assertEquals(0, grid.getChildCount());
	}

	@Test
	public void hoursTakenMeanwhileAreRefusedAtConfirming() {
		StandIn.logIn("1");
		Activity order = Robolectric.buildActivity(ConfirmVenueOrderActivity.class, pickedHours()).setup().get();
		// Another member books court 2 at 9:00 after the hours were picked and before confirming.
		book("2", "0", 9);
		((TextView) order.findViewById(R.id.constacts_et)).setText("李四");
		((TextView) order.findViewById(R.id.phone_et)).setText("13912345678");
		order.findViewById(R.id.pay_btn).performClick();
		StandIn.settle();
		assertEquals("2号场 9:00 已被预订", toast());
		assertNull(shadowOf(order).getNextStartedActivity());
		// The refused confirm adds no order, so the only stored order is the booking itself.
		assertEquals(1, server.store.table("orders").size());
	}

	@Test
	public void aVenueOrderPageShowsTheOrderAndOpensItsVenue() {
		// book fixes the amount at 120 whatever hours it holds, and the detail page shows that
		// stored value.
		JsonObject order = book("1", "0", 9, 10);
		Intent row = new Intent(RuntimeEnvironment.getApplication(), VenueOrderDetailActivity.class);
		row.putExtra(Constant.ORDER_ID, order.get("id").getAsString());
		Activity detail = Robolectric.buildActivity(VenueOrderDetailActivity.class, row).setup().get();
		StandIn.settle();
		String texts = StartTest.texts(detail.getWindow().getDecorView());
		for (String shown : new String[] { "金水篮球馆", "中原区", rightDay(1), "1号场", "9:00--10:00,10:00--11:00", "王五",
				"13912345678", "待支付", "120" }) {
			assertTrue(shown + " in " + texts, texts.contains(shown));
		}
		detail.findViewById(R.id.goods_ll).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(VenusDetailActivity.class.getName(), next.getComponent().getClassName());
		// The venue link passes the order's goodsId, "1", as venus_id.
		assertEquals("1", next.getStringExtra("venus_id"));
	}

	private Intent venueIntent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenusDetailActivity.class);
		// Opens venue 1 directly, without going through the home tab.
		intent.putExtra("venus_id", "1");
		return intent;
	}

	/** Clicks a day of the venue page's strip and opens the court grid it starts. */
	private Activity openDay(Activity venue, int day) {
		((ViewGroup) venue.findViewById(R.id.gallery_ll)).getChildAt(day).performClick();
		// A day click starts VenusSelectActivity; the grid is built from that captured intent.
		Intent next = shadowOf(venue).getNextStartedActivity();
		assertEquals(VenusSelectActivity.class.getName(), next.getComponent().getClassName());
		Activity select = Robolectric.buildActivity(VenusSelectActivity.class, next).setup().get();
		StandIn.settle();
		return select;
	}

	private Intent dayIntent(int day) {
		// Builds the grid intent without a day click. As the two uses in this document show, it
		// opens a working grid only after a venue page has loaded in the same test (pickedHours
		// runs first at 865); at 903 no venue page has run and the screen closes.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenusSelectActivity.class);
		intent.putExtra("position", day);
		intent.putExtra("venus_id", "1");
		intent.putExtra(Constant.KINDS_NAME, "篮球");
		return intent;
	}

	/** Tomorrow on venue 1: court 1 at 9:00 and 11:00, court 2 at 9:00, as the app hands them to the confirm page. */
	private Intent pickedHours() {
		Activity venue = Robolectric.buildActivity(VenusDetailActivity.class, venueIntent()).setup().get();
		StandIn.settle();
		Activity select = openDay(venue, 1);
		GridView grid = select.findViewById(R.id.home_grid);
		// Cells 6, 12 and 7 are court 1 at 9:00 and 11:00 and court 2 at 9:00, which hand on as
		// "1:9,11;2:9" with a total of 185.
		pick(grid, 6);
		pick(grid, 12);
		pick(grid, 7);
		return submit(select);
	}

	/** The latest toast, once the main looper has shown what was posted. */
	static String toast() {
		// Runs posted work on the main looper so a toast shown from it is the latest one.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The drawable a cell of the court grid shows. */
	private static int shown(GridView grid, int cell) {
		StandIn.settle();
		// Child views are indexed from the first visible position, so the cell must be on screen
		// after settling.
		View shown = grid.getChildAt(cell - grid.getFirstVisiblePosition()).findViewById(R.id.sport_name_tv);
		return shadowOf(shown.getBackground()).getCreatedFromResId();
	}

	private static void pick(GridView grid, int cell) {
		// Passes no view, so the app's click listener works from the position alone.
		grid.performItemClick(null, cell, 0);
	}

	private static Intent submit(Activity select) {
		select.findViewById(R.id.submit_order_btn).performClick();
		Intent next = shadowOf(select).getNextStartedActivity();
		assertEquals(ConfirmVenueOrderActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** An order of member 3 for tomorrow holding a court of venue 1 at some hours. */
	private JsonObject book(String courtId, String status, int... hours) {
		JsonArray cuttings = new JsonArray();
		for (int hour : hours) {
			JsonObject cutting = new JsonObject();
			cutting.addProperty("courtId", courtId);
			cutting.addProperty("venueNo", courtId + "号场");
			cutting.addProperty("hour", hour);
			cutting.addProperty("price", "60");
			cuttings.add(cutting);
		}
		JsonObject order = new JsonObject();
		// The id is one more than the table's size at this moment, and orderNo ends with it.
		order.addProperty("id", String.valueOf(server.store.table("orders").size() + 1));
		order.addProperty("orderNo", "20261216000000" + order.get("id").getAsString());
		order.addProperty("orderType", "0");
		order.addProperty("orderStatus", status);
		order.addProperty("memberId", "3");
		order.addProperty("sellerId", "2");
		order.addProperty("goodsId", "1");
		order.addProperty("goodsName", "金水篮球馆");
		order.addProperty("orderAmount", "120");
		order.addProperty("isRefund", "1");
		order.addProperty("contact", "王五");
		order.addProperty("telephone", "13912345678");
		// Every booking is for tomorrow. Only the courtId and the hours vary between calls.
		order.addProperty("selectDate", rightDay(1));
		order.add("cuttings", cuttings);
		server.store.table("orders").add(order);
		return order;
	}

	private static String rightDay(int offset) {
		// Adds offset days in the default time zone. Calendar carries over month and year ends.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	static <T extends View> T find(View view, Class<T> type, Class<?> adapter) {
		// Matches the first view of the given type, searching depth first. When an adapter class
		// is given, the view must also be an AdapterView with a non-null adapter of that class.
		// Returns null if no view matches.
		if (type.isInstance(view) && (adapter == null
				|| ((android.widget.AdapterView<?>) view).getAdapter() != null
						&& adapter.isInstance(((android.widget.AdapterView<?>) view).getAdapter()))) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, adapter);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
