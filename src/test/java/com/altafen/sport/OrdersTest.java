/*
 * Tests the buyer's and seller's order lists against an ApiServer that setUp starts fresh for each
 * test. Each test first writes orders to the server by posting forms to its create, confirm and
 * remark endpoints through post. It then logs a member in, opens the list screen from the main
 * screen's profile tab, and reads rows from the pull-to-refresh list inside the ViewPager
 * fragment. The helper chain goes refreshable, list, rows, row, and every click or tab change is
 * followed by StandIn.settle so the app's answers reach the views before anything is asserted. Row
 * indexes point into the current adapter, so they shift as orders are cancelled or deleted.
 */
package com.altafen.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.sport.activity.ActiveOrderDetailActivity;
import com.altafen.sport.activity.CashActivity;
import com.altafen.sport.activity.ConfirmConsumptionActivity;
import com.altafen.sport.activity.CourseOrderDetailActivity;
import com.altafen.sport.activity.EvaluateActivity;
import com.altafen.sport.activity.MainActivity;
import com.altafen.sport.activity.MyBuyOrderActivity;
import com.altafen.sport.activity.MySaleOrderActivity;
import com.altafen.sport.activity.RefundActivity;
import com.altafen.sport.activity.VenueOrderDetailActivity;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.constant.Url;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import sportapi.ApiServer;

/**
 * My orders as buyer and as seller. The orders are made through the stand-in's create endpoints as the app's order
 * screens send them; the Alipay stand-in answers unpaid, so the paid orders here are sign-ups for free activities,
 * which the stand-in pays at once with a voucher.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * Radio buttons of the four tabs in ViewPager page order; tab(orders, i) clicks TABS[i], and
	 * each test returns to index 0 before it acts on rows.
	 */
	private static final int[] TABS = { R.id.first_rb, R.id.second_rb, R.id.three_rb, R.id.four_rb };

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		// A new server per test means every test starts from the same seed data with an empty
		// orders table, and the app's HTTP traffic goes to it through the JVM proxy properties.
		server = StandIn.start();
	}

	@Test
	public void buyerTabsListTheMembersOrdersAndARowOpensItsOrderPage() throws Exception {
		// Member 1 gets a venue order, a course order and sign-ups for activities 5 and 8, and the
		// sign-up for 8 is confirmed. Member 2's sign-up for activity 11 must not appear in member
		// 1's list.
		String venue = venueOrder("1");
		String course = post("/sportcmbs/coach/createCoachOrder.htm", "memberId", "1", "goodsId", "1");
		String started = activityOrder("1", "5");
		String used = activityOrder("1", "8");
		confirm(used);
		activityOrder("2", "11");
		StandIn.logIn("1");
		FragmentActivity orders = openOrders(R.id.buy_tv, MyBuyOrderActivity.class);

		// Rows come newest first: the confirmed sign-up for 8, the one for 5, the course, then the
		// venue. Member 2's order is absent.
		assertEquals("[游泳打卡, 足球友谊赛, 王入门班, 金水篮球馆]", names(orders, 0));
		View row = row(orders, 0, 3);
		assertEquals("场馆", text(row, R.id.type_tv));
		assertEquals("(篮球)", text(row, R.id.kinds_name_tv));
		assertEquals("金水篮球馆", text(row, R.id.goods_name_tv));
		// The row's time is checked against the createDate the server stored, because the server
		// sets it on creation.
		assertEquals(order(venue).get("createDate").getAsString(), text(row, R.id.create_time_tv));
		// The venue order holds one court-hour ("1:9"), and its row shows 60.
		assertEquals("60", text(row, R.id.price_tv));
		assertEquals("未付款", text(row, R.id.order_state_tv));
		row = row(orders, 0, 1);
		assertEquals("活动", text(row, R.id.type_tv));
		assertEquals("免费", text(row, R.id.price_tv));
		assertEquals("待开始", text(row, R.id.order_state_tv));
		// The voucher code is read back from the stored order because the server generates it.
		assertEquals("消费凭证:" + order(started).get("code").getAsString(), text(row, R.id.code_tv));

		// Tabs 1 to 3 split the same orders: the unpaid course and venue, then the sign-up not yet
		// used, then the confirmed one.
		String[] expected = { "[王入门班, 金水篮球馆]", "[足球友谊赛]", "[游泳打卡]" };
		for (int tab = 1; tab < 4; tab++) {
			tab(orders, tab);
			assertEquals(expected[tab - 1], names(orders, tab));
		}

		tab(orders, 0);
		// Rows 1 to 3 are the activity, course and venue orders, and each must open its own type's
		// detail page with its order id under Constant.ORDER_ID. Row 0 is not clicked here.
		Class<?>[] pages = { ActiveOrderDetailActivity.class, CourseOrderDetailActivity.class, VenueOrderDetailActivity.class };
		for (int i = 1; i < 4; i++) {
			row(orders, 0, i).findViewById(R.id.goods_rl).performClick();
			Intent next = shadowOf(orders).getNextStartedActivity();
			assertEquals(pages[i - 1].getName(), next.getComponent().getClassName());
			assertEquals(new String[] { started, course, venue }[i - 1], next.getStringExtra(Constant.ORDER_ID));
		}
	}

	@Test
	public void buyerCancelsPaysRefundsEvaluatesAndDeletesOrders() throws Exception {
		String venue = venueOrder("1");
		String started = activityOrder("1", "5");
		String used = activityOrder("1", "8");
		confirm(used);
		String done = activityOrder("1", "11");
		confirm(done);
		// The order for activity 11 is remarked after confirming, so its row offers deletion at
		// the end of the test.
		post("/sportcmbs/order/remark.htm", "orderId", done, "dataId", "11", "kind", "1");
		StandIn.logIn("1");
		FragmentActivity orders = openOrders(R.id.buy_tv, MyBuyOrderActivity.class);
		assertEquals("[篮球3v3, 游泳打卡, 足球友谊赛, 金水篮球馆]", names(orders, 0));

		// Paying starts CashActivity for a result with the order's id and price; the cash screen
		// itself is not built here.
		click(row(orders, 0, 3), R.id.right_tv, "去付款");
		Intent pay = shadowOf(orders).getNextStartedActivityForResult().intent;
		assertEquals(CashActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(venue, pay.getStringExtra(Constant.ORDER_ID));
		assertEquals("60", pay.getStringExtra(Constant.ORDER_PRICE));
		// Cancelling removes the order from the store and from the list, so from here each later
		// index is one lower.
		click(row(orders, 0, 3), R.id.left_tv, "撤销订单");
		assertNull(order(venue));
		assertEquals("[篮球3v3, 游泳打卡, 足球友谊赛]", names(orders, 0));

		// Row 2 is now the sign-up for activity 5, whose right button offers a refund.
		click(row(orders, 0, 2), R.id.right_tv, "退款");
		Intent next = shadowOf(orders).getNextStartedActivity();
		assertEquals(RefundActivity.class.getName(), next.getComponent().getClassName());
		Activity refund = Robolectric.buildActivity(RefundActivity.class, next).setup().get();
		refund.findViewById(R.id.apply_refund_tv).performClick();
		StandIn.settle();
		// With the reason empty, the first tap only produces the toast.
		assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());
		((TextView) refund.findViewById(R.id.refund_reason_et)).setText("临时有事");
		refund.findViewById(R.id.apply_refund_tv).performClick();
		StandIn.settle();
		// With a reason entered, the stored status becomes "4" and the refund screen finishes. The
		// list row changes only after the evaluation result below reaches the list.
		assertEquals("4", order(started).get("orderStatus").getAsString());
		assertTrue(refund.isFinishing());

		click(row(orders, 0, 1), R.id.right_tv, "评价");
		Intent evaluateIntent = shadowOf(orders).getNextStartedActivityForResult().intent;
		assertEquals(EvaluateActivity.class.getName(), evaluateIntent.getComponent().getClassName());
		Activity evaluate = Robolectric.buildActivity(EvaluateActivity.class, evaluateIntent).setup().get();
		evaluate.findViewById(R.id.evaluate_tv).performClick();
		StandIn.settle();
		// Tapping submit with no rating picked gives this toast and does not finish the screen.
		assertEquals("请评价", ShadowToast.getTextOfLatestToast());
		evaluate.findViewById(R.id.good_rb).performClick();
		evaluate.findViewById(R.id.evaluate_tv).performClick();
		StandIn.settle();
		assertTrue(evaluate.isFinishing());
		assertEquals(200, shadowOf(evaluate).getResultCode());
		JsonObject remark = server.store.table("remarks").get(server.store.table("remarks").size() - 1);
		// Compares the exact JSON of the last stored remark, so the property order and the string
		// values the app sent both matter.
		assertEquals("{\"type\":\"2\",\"dataId\":\"8\",\"kind\":\"0\",\"text\":\"好评\"}", remark.toString());
		// Hands the evaluation screen's result code 200 back to the list screen. Only after this
		// do both the evaluated and the refunded rows show their new states.
		shadowOf(orders).receiveResult(evaluateIntent, 200, null);
		StandIn.settle();
		assertEquals("完成", text(row(orders, 0, 1), R.id.order_state_tv));
		assertEquals("交易取消", text(row(orders, 0, 2), R.id.order_state_tv));

		// Row 0 is the order for activity 11, confirmed and remarked before the screen opened, and
		// it can be deleted.
		click(row(orders, 0, 0), R.id.left_tv, "删除订单");
		assertNull(order(done));
		assertEquals("[游泳打卡, 足球友谊赛]", names(orders, 0));
	}

	@Test
	public void aCourseOrderGoesStraightToPaymentAndAVenueOrderTheStandInRefusesStays() throws Exception {
		// The course is created before the venue, so the venue is row 0 and the course is row 1.
		String course = post("/sportcmbs/coach/createCoachOrder.htm", "memberId", "1", "goodsId", "1");
		String venue = venueOrder("1");
		StandIn.logIn("1");
		FragmentActivity orders = openOrders(R.id.buy_tv, MyBuyOrderActivity.class);

		click(row(orders, 0, 1), R.id.right_tv, "去付款");
		Intent pay = shadowOf(orders).getNextStartedActivityForResult().intent;
		assertEquals(CashActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(course, pay.getStringExtra(Constant.ORDER_ID));
		// A course order goes to the cash screen without asking preventRepetitive.
		assertEquals(0, server.asked("/sportcmbs/order/preventRepetitive.htm"));

		// Removing the venue order from the store underneath the screen makes the app's check
		// before paying fail, so it toasts and starts nothing.
		server.store.table("orders").remove(order(venue));
		click(row(orders, 0, 0), R.id.right_tv, "去付款");
		assertEquals("订单已失效", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(orders).getNextStartedActivityForResult());
	}

	@Test
	public void sellerTabsListTheOrdersOfHisThingsAndConfirmsWithTheBuyersCode() throws Exception {
		// Seeds the buyer side as member 1: a venue order, an unused sign-up for 5, confirmed
		// sign-ups for 11 and 8 (8 also remarked), and a course order. Member 2 then views them as
		// the seller.
		venueOrder("1");
		String started = activityOrder("1", "5");
		confirm(activityOrder("1", "11"));
		String done = activityOrder("1", "8");
		confirm(done);
		post("/sportcmbs/order/remark.htm", "orderId", done, "dataId", "8", "kind", "2");
		post("/sportcmbs/coach/createCoachOrder.htm", "memberId", "1", "goodsId", "1");
		StandIn.logIn("2");
		FragmentActivity orders = openOrders(R.id.sale_tv, MySaleOrderActivity.class);

		// The course order created last is not in member 2's sale list; the other four appear
		// newest first.
		assertEquals("[游泳打卡, 篮球3v3, 足球友谊赛, 金水篮球馆]", names(orders, 0));
		// Row 2 is the unused sign-up for activity 5.
		assertEquals("未消费", text(row(orders, 0, 2), R.id.order_state_tv));
		String[] expected = { "[足球友谊赛]", "[篮球3v3]", "[游泳打卡]" };
		for (int tab = 1; tab < 4; tab++) {
			tab(orders, tab);
			assertEquals(expected[tab - 1], names(orders, tab));
		}
		tab(orders, 0);

		click(row(orders, 0, 2), R.id.left_tv, "确认订单");
		Intent confirmIntent = shadowOf(orders).getNextStartedActivityForResult().intent;
		assertEquals(ConfirmConsumptionActivity.class.getName(), confirmIntent.getComponent().getClassName());
		Activity confirm = Robolectric.buildActivity(ConfirmConsumptionActivity.class, confirmIntent).setup().get();
		String code = order(started).get("code").getAsString();
		// Three wrong entries, each with its own toast: an empty field, five digits, and a
		// six-digit code. The ternary makes the six-digit code always differ from the stored one.
		String[][] tries = { { "", "请输入消费凭证码" }, { "12345", "消费凭证码输入不正确" },
				{ code.equals("000000") ? "111111" : "000000", "消费凭证码错误" } };
		for (String[] attempt : tries) {
			((TextView) confirm.findViewById(R.id.nickname_et)).setText(attempt[0]);
			confirm.findViewById(R.id.save_tv).performClick();
			StandIn.settle();
			assertEquals(attempt[1], ShadowToast.getTextOfLatestToast());
		}
		((TextView) confirm.findViewById(R.id.nickname_et)).setText(code);
		confirm.findViewById(R.id.save_tv).performClick();
		StandIn.settle();
		assertTrue(confirm.isFinishing());
		// The correct code stores status "2" and finishes the confirm screen.
		assertEquals("2", order(started).get("orderStatus").getAsString());
		// The list shows the new state only after result code 1001 is handed back to it.
		shadowOf(orders).receiveResult(confirmIntent, 1001, null);
		StandIn.settle();
		assertEquals("待评价", text(row(orders, 0, 2), R.id.order_state_tv));

		// Row 0 is the confirmed and remarked sign-up for activity 8.
		click(row(orders, 0, 0), R.id.left_tv, "删除订单");
		assertNull(order(done));
		assertEquals("[篮球3v3, 足球友谊赛, 金水篮球馆]", names(orders, 0));
	}

	@Test
	public void aReloadAfterMorePagesListsTheFirstPageAgain() throws Exception {
		// Creates twelve orders for member 1: eleven sign-ups for activity 5 and a confirmed one
		// for 8.
		for (int i = 0; i < 11; i++) {
			activityOrder("1", "5");
		}
		confirm(activityOrder("1", "8"));
		StandIn.logIn("1");
		FragmentActivity orders = openOrders(R.id.buy_tv, MyBuyOrderActivity.class);
		// The first load shows 10 rows, and one pull-up brings in the other 2.
		StandIn.pullUp(refreshable(orders, 0), URI.create(Url.GET_BUYERS_ORDER_URL).getPath());
		assertEquals(12, rows(orders, 0).getCount());
		// Leaving tab 0 and coming back reloads only the first page, 10 rows, even though 12 were
		// loaded before.
		tab(orders, 1);
		tab(orders, 0);
		assertEquals(10, rows(orders, 0).getCount());
		StandIn.pullUp(refreshable(orders, 0), URI.create(Url.GET_BUYERS_ORDER_URL).getPath());
		// An evaluation result arriving after a pull-up also reloads only the first page.
		click(row(orders, 0, 0), R.id.right_tv, "评价");
		shadowOf(orders).receiveResult(shadowOf(orders).getNextStartedActivityForResult().intent, 200, null);
		StandIn.settle();
		assertEquals(10, rows(orders, 0).getCount());

		StandIn.logIn("2");
		orders = openOrders(R.id.sale_tv, MySaleOrderActivity.class);
		// The seller side behaves the same way after a confirm result.
		StandIn.pullUp(refreshable(orders, 0), URI.create(Url.GET_SALERS_ORDER_URL).getPath());
		click(row(orders, 0, 1), R.id.left_tv, "确认订单");
		shadowOf(orders).receiveResult(shadowOf(orders).getNextStartedActivityForResult().intent, 1001, null);
		StandIn.settle();
		assertEquals(10, rows(orders, 0).getCount());
	}

	@Test
	public void leavingTheOrdersWithinTheRefreshSecondCrashesNothing() throws Exception {
		StandIn.logIn("1");
		ActivityController<?>[] screens = { Robolectric.buildActivity(MyBuyOrderActivity.class).setup(),
				Robolectric.buildActivity(MySaleOrderActivity.class).setup() };
		// Lets both screens finish their first load before the helper pulls the lists and destroys
		// the screens.
		StandIn.settle();
		List<PullToRefreshListView> lists = new ArrayList<>();
		for (ActivityController<?> screen : screens) {
			lists.add(refreshable((FragmentActivity) screen.get(), 0));
		}
		StandIn.assertLeavingWithinThePullsSecondCrashesNothing(lists, screens);
	}

	@Test
	public void twoFinishedOrdersDeletedBeforeEitherAnswerAreTheTwoThatGo() throws Exception {
		venueOrder("1");
		// Each entry is a member id, an entry button and a screen class, seller first. The venue
		// order created above is the row left after each pass.
		Object[][] screens = { { "2", R.id.sale_tv, MySaleOrderActivity.class }, { "1", R.id.buy_tv, MyBuyOrderActivity.class } };
		for (Object[] screen : screens) {
			String[] done = new String[2];
			for (int i = 0; i < 2; i++) {
				String activity = i == 0 ? "11" : "8";
				done[i] = activityOrder("1", activity);
				confirm(done[i]);
				// Each pass adds two confirmed, remarked sign-ups. The first pass deletes its
				// pair, so the second pass sees the same three rows again.
				post("/sportcmbs/order/remark.htm", "orderId", done[i], "dataId", activity, "kind", "0");
			}
			StandIn.logIn((String) screen[0]);
			@SuppressWarnings("unchecked")
			FragmentActivity orders = openOrders((Integer) screen[1], (Class<? extends FragmentActivity>) screen[2]);
			assertEquals("[游泳打卡, 篮球3v3, 金水篮球馆]", names(orders, 0));
			// Both buttons come from row views built before either tap. The second tap therefore
			// acts through a view made for the list as it stood before the first answer.
			View first = row(orders, 0, 0).findViewById(R.id.left_tv);
			View second = row(orders, 0, 1).findViewById(R.id.left_tv);
			assertEquals("删除订单", ((TextView) second).getText().toString());
			first.performClick();
			// the first answer is in and waits on the main looper when the second is tapped
			for (int i = 0; i < 500 && (order(done[0]) != null || !server.idle()); i++) {
				Thread.sleep(10);
			}
			// Gives the first delete's answer time to be posted to the main looper. It is not run
			// until settle is called after the second tap.
			Thread.sleep(100);
			second.performClick();
			StandIn.settle();
			// Both orders must be gone and only the venue order may remain, so neither tap acted
			// on another row's order.
			assertNull(order(done[0]));
			assertNull(order(done[1]));
			assertEquals("[金水篮球馆]", names(orders, 0));
		}
	}

	/** Opens 我的订单 → 我买到的 / 我卖出的 from the profile tab of the main screen. */
	private static FragmentActivity openOrders(int entry, Class<? extends FragmentActivity> screen) {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.settle();
		main.findViewById(R.id.my_rb).performClick();
		StandIn.settle();
		// The order menu opens first, then the buyer or seller entry starts the list screen.
		main.findViewById(R.id.my_order_ll).performClick();
		main.findViewById(entry).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		shadowOf(main).clearNextStartedActivities();
		// Robolectric only records the started intent, so the list screen is built from it here.
		FragmentActivity orders = Robolectric.buildActivity(screen, next).setup().get();
		StandIn.settle();
		return orders;
	}

	private static void tab(FragmentActivity orders, int tab) {
		orders.findViewById(TABS[tab]).performClick();
		StandIn.settle();
	}

	/**
	 * FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". A page the
	 * pager has not created has no fragment under that tag, so the tests use page 0 or a tab they
	 * have just clicked.
	 */
	private static PullToRefreshListView refreshable(FragmentActivity orders, int page) {
		return orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.order_vp + ":" + page)
				.getView().findViewById(R.id.pulltorefresh_lv);
	}

	private static ListView list(FragmentActivity orders, int page) {
		return refreshable(orders, page).getRefreshableView();
	}


	private static ListAdapter rows(FragmentActivity orders, int page) {
		ListAdapter adapter = list(orders, page).getAdapter();
		// The pull-to-refresh list can wrap the app's adapter in a HeaderViewListAdapter.
		// Unwrapping it keeps counts and positions free of header and footer rows.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static View row(FragmentActivity orders, int page, int index) {
		// Builds a fresh row view from the adapter with no recycled view, so the view reflects the
		// data at this moment, and clicks on it run the adapter's listeners.
		return rows(orders, page).getView(index, null, list(orders, page));
	}

	/** The goods' names of a page's rows. */
	private static String names(FragmentActivity orders, int page) {
		ListAdapter adapter = rows(orders, page);
		StringBuilder names = new StringBuilder();
		// A null adapter yields "[]". Otherwise the names are joined in the format List.toString
		// uses.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.append(i == 0 ? "" : ", ").append(text(row(orders, page, i), R.id.goods_name_tv));
		}
		return "[" + names + "]";
	}

	/** Clicks a row's button, which must show that label. */
	private static void click(View row, int id, String label) {
		// Checking the label first makes a shifted index fail the assertion instead of clicking a
		// different action.
		assertEquals(label, text(row, id));
		row.findViewById(id).performClick();
		StandIn.settle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private JsonObject order(String id) {
		// Returns null once the order is gone, which the tests check with assertNull.
		return server.store.find("orders", "id", id);
	}

	private String venueOrder(String member) throws IOException {
		// One hour on court 1, in the court:hours form the court grid hands to the confirm page.
		return post("/sportcmbs/order/createVenueOrder.htm", "memberId", member, "cuttings", "1:9",
				"selectDate", "2030-01-01");
	}

	/** A sign-up for a free activity: paid at once, with its voucher. */
	private String activityOrder(String member, String activity) throws IOException {
		return post("/sportcmbs/activity/createActiveOrder.htm", "memberId", member, "goodsId", activity);
	}

	private void confirm(String id) throws IOException {
		// Reads the voucher code from the stored order, so the order must already exist.
		post("/sportcmbs/order/confirmOrder.htm", "orderId", id, "code", order(id).get("code").getAsString());
	}

	/** Sends a form to the stand-in as the app's order screens do; the answer's resultData. */
	private String post(String path, String... fields) throws IOException {
		// Each form carries fixed contact and telephone fields before the caller's name/value
		// pairs. Only the values are URL-encoded.
		StringBuilder form = new StringBuilder("contact=张三&telephone=13800000001");
		for (int i = 0; i < fields.length; i += 2) {
			form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
		}
		// Posts straight to the server's own port on the loopback address.
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = http.getInputStream()) {
			JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			// Any resultFlg other than "1" fails the test, with the whole answer as the message.
			assertEquals(answer.toString(), "1", answer.get("resultFlg").getAsString());
			// Returns resultData as a string, which is the new order's id for the create
			// endpoints. Returns null when resultData is absent or JSON null.
			return answer.has("resultData") && !answer.get("resultData").isJsonNull()
					? answer.get("resultData").getAsString() : null;
		}
	}
}
