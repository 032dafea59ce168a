/*
 * Drives the coach pages through Robolectric against an ApiServer started by StandIn, from the
 * hot-coach list and a coach's detail page to course purchase and course order details. Each test
 * builds activities from real or hand-made intents, calls StandIn.settle after actions that wait
 * on the server, and then checks screen text, the next started intent, and the server's store
 * tables. Login state is set with StandIn.logIn before the tapped action, and the tests show it
 * decides whether a tap opens the login page, is refused with a toast, or goes on.
 */
package com.altafen.sport;

import static com.altafen.sport.VenueBookingTest.find;
import static com.altafen.sport.VenueBookingTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.sport.activity.CashActivity;
import com.altafen.sport.activity.CoachDetailActivity;
import com.altafen.sport.activity.ConfirmCoachOrderActivity;
import com.altafen.sport.activity.CourseOrderDetailActivity;
import com.altafen.sport.activity.LoginActivity;
import com.altafen.sport.activity.MainActivity;
import com.altafen.sport.adapter.MyBookingCoachAdapter;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.constant.Url;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sportapi.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CoachTest {

	/**
	 * Replaced in setUp before every test; assertions read its store tables ("favorites",
	 * "orders", "coaches") to see what the app sent.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@Test
	public void theCoachPageShowsTheCoachItsCoursesAndAFavouriteStar() {
		// Member 1 must be logged in here, because the star at the end only records a favorite for
		// a logged-in user (the second test shows the login page opening otherwise).
		StandIn.logIn("1");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.settle();
		main.findViewById(R.id.hot_coach_rb).performClick();
		StandIn.settle();
		// find picks the ListView whose adapter is a MyBookingCoachAdapter, so the hot-coach list
		// is found without an id.
		ListView hot = find(main.getWindow().getDecorView(), ListView.class, MyBookingCoachAdapter.class);
		// Scans rows until one mentions the coach, so the test does not depend on the list order.
		int row = 0;
		while (!StartTest.texts(hot.getChildAt(row)).contains("王教练")) {
			row++;
		}
		hot.performItemClick(hot.getChildAt(row), row, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(CoachDetailActivity.class.getName(), next.getComponent().getClassName());
		// Builds the detail page from the very intent the row click produced; the same intent is
		// reused below to open the page a second time.
		Activity coach = Robolectric.buildActivity(CoachDetailActivity.class, next).setup().get();
		StandIn.settle();
		String texts = StartTest.texts(coach.getWindow().getDecorView());
		// Covers profile, venue, description, age/height/weight line, phone, a review, both
		// courses, the course period and the price.
		for (String shown : new String[] { "王教练", "游泳", "金水篮球馆", "从事游泳教学多年，耐心细致", "24岁/165cm/55kg",
				"13800000003", "教练很专业", "王入门班", "王提高班", "( 季  )", "¥800" }) {
			assertTrue(shown + " in " + texts, texts.contains(shown));
		}
		assertEquals(1, ((ListView) coach.findViewById(R.id.img_lv)).getChildCount());

		View star = coach.findViewById(R.id.favorite_iv);
		assertFalse(star.isSelected());
		star.performClick();
		StandIn.settle();
		assertTrue(star.isSelected());
		// A coach favorite is stored with type "1" and dataId set to the coach id; venue favorites
		// use type "0", as FavoritesTest seeds them.
		JsonObject favorite = server.store.table("favorites").get(0);
		assertEquals("1", favorite.get("type").getAsString());
		assertEquals("1", favorite.get("dataId").getAsString());
		// A fresh instance built from the same intent shows the star selected, so the state comes
		// back from the server rather than from the first page.
		Activity again = Robolectric.buildActivity(CoachDetailActivity.class, next).setup().get();
		StandIn.settle();
		assertTrue(again.findViewById(R.id.favorite_iv).isSelected());
	}

	@Test
	public void aCoachWithoutCoursesSaysSoAndNotLoggedInTheStarOpensTheLogin() {
		// Coach 6 has no courses, so the course label shows the empty text and the course list is
		// hidden.
		Activity coach = Robolectric.buildActivity(CoachDetailActivity.class, coachIntent("6")).setup().get();
		StandIn.settle();
		assertEquals("暂无发布课程", ((TextView) coach.findViewById(R.id.course_tv)).getText().toString());
		assertEquals(View.GONE, coach.findViewById(R.id.course_lv).getVisibility());
		// No settle is needed: without a login the tap opens LoginActivity at once and nothing
		// reaches the favorites table.
		coach.findViewById(R.id.favorite_iv).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(coach).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, server.store.table("favorites").size());
	}

	@Test
	public void aCourseRowLeadsToTheConfirmPageWhichCreatesTheOrder() {
		Activity coach = Robolectric.buildActivity(CoachDetailActivity.class, coachIntent("1")).setup().get();
		StandIn.settle();
		ListView courses = coach.findViewById(R.id.course_lv);
		// Row 1 is the second course, which the order assertions below show to be goods id 2.
		courses.performItemClick(courses.getChildAt(1), 1, 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(coach).getNextStartedActivity().getComponent().getClassName());
		// Member 3 gets the own-course toast and no page opens, so that member owns this course.
		StandIn.logIn("3");
		courses.performItemClick(courses.getChildAt(1), 1, 0);
		assertEquals("不能购买自己的课程", toast());
		assertNull(shadowOf(coach).getNextStartedActivity());

		StandIn.logIn("1");
		courses.performItemClick(courses.getChildAt(1), 1, 0);
		Intent next = shadowOf(coach).getNextStartedActivity();
		assertEquals(ConfirmCoachOrderActivity.class.getName(), next.getComponent().getClassName());
		Activity confirm = Robolectric.buildActivity(ConfirmCoachOrderActivity.class, next).setup().get();
		// The texts are read without a settle, so the confirm page shows them without waiting on
		// the server.
		String texts = StartTest.texts(confirm.getWindow().getDecorView());
		for (String shown : new String[] { "王教练", "游泳", "24岁/165cm/55kg", "王提高班", "季", "郑州市金水篮球馆", "¥800" }) {
			assertTrue(shown + " in " + texts, texts.contains(shown));
		}
		TextView contact = confirm.findViewById(R.id.constacts_et);
		TextView phone = confirm.findViewById(R.id.phone_et);
		View pay = confirm.findViewById(R.id.pay_btn);
		// Validation runs in order: empty contact name first, then the phone; 12800000001 is
		// rejected and 13800000001 accepted, and no order is stored until both pass.
		pay.performClick();
		assertEquals("请输入联系人姓名", toast());
		contact.setText("张三");
		phone.setText("12800000001");
		pay.performClick();
		assertEquals("请输入正确的手机号码", toast());
		assertEquals(0, server.store.table("orders").size());

		phone.setText("13800000001");
		pay.performClick();
		StandIn.settle();
		// orderType "1" marks a course order; goodsId 2 comes from row 1, the amount is the course
		// price 800 and memberId is the logged-in member 1.
		JsonObject order = server.store.table("orders").get(0);
		assertEquals("1", order.get("orderType").getAsString());
		assertEquals("2", order.get("goodsId").getAsString());
		assertEquals("800", order.get("orderAmount").getAsString());
		assertEquals("1", order.get("memberId").getAsString());
		// The cash page is opened with the new order's id and the price as string extras.
		Intent cash = shadowOf(confirm).getNextStartedActivity();
		assertEquals(CashActivity.class.getName(), cash.getComponent().getClassName());
		assertEquals(order.get("id").getAsString(), cash.getStringExtra(Constant.ORDER_ID));
		assertEquals("800", cash.getStringExtra(Constant.ORDER_PRICE));
	}

	@Test
	public void aCourseOrderPageShowsTheOrderAndOpensItsCoach() {
		// The order is put straight into the store with orderStatus "0" and no coach id; the
		// coach's name, gender and the coach_id "1" opened at the end come from goods 2.
		JsonObject order = new JsonObject();
		order.addProperty("id", "1");
		order.addProperty("orderNo", "202612160000001");
		order.addProperty("orderType", "1");
		order.addProperty("orderStatus", "0");
		order.addProperty("memberId", "1");
		order.addProperty("goodsId", "2");
		order.addProperty("goodsName", "王提高班");
		order.addProperty("orderAmount", "800");
		order.addProperty("contact", "张三");
		order.addProperty("telephone", "13800000001");
		server.store.table("orders").add(order);
		Intent row = new Intent(RuntimeEnvironment.getApplication(), CourseOrderDetailActivity.class);
		row.putExtra(Constant.ORDER_ID, "1");
		Activity detail = Robolectric.buildActivity(CourseOrderDetailActivity.class, row).setup().get();
		StandIn.settle();
		String texts = StartTest.texts(detail.getWindow().getDecorView());
		for (String shown : new String[] { "王教练", "女", "游泳", "王提高班", "季", "待支付", "张三", "13800000001", "¥800" }) {
			assertTrue(shown + " in " + texts, texts.contains(shown));
		}
		detail.findViewById(R.id.goods_ll).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(CoachDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("coach_id"));
	}

	@Test
	public void aCourseTappedBeforeItsCoachIsKnownOpensNothing() {
		// Removes coach 1 so the detail page never learns its coach; even when logged in, a course
		// tap must then start nothing.
		server.store.table("coaches").remove(server.store.find("coaches", "id", "1"));
		StandIn.logIn("1");
		Activity coach = Robolectric.buildActivity(CoachDetailActivity.class, coachIntent("1")).setup().get();
		StandIn.settle();
		ListView courses = coach.findViewById(R.id.course_lv);
		courses.performItemClick(courses.getChildAt(1), 1, 0);
		assertNull(shadowOf(coach).getNextStartedActivity());
	}

	@Test
	public void aCourseOrderPageAnsweredWithAnErrorPageStaysOpen() {
		// The order detail request is answered with an error page, and the page must stay open
		// rather than finish.
		server.answerErrorPage(Url.ORDER_DETAIL_URL);
		Intent row = new Intent(RuntimeEnvironment.getApplication(), CourseOrderDetailActivity.class);
		row.putExtra(Constant.ORDER_ID, "1");
		Activity detail = Robolectric.buildActivity(CourseOrderDetailActivity.class, row).setup().get();
		StandIn.settle();
		assertFalse(detail.isFinishing());
	}

	/**
	 * Builds a detail intent carrying only the "coach_id" extra, as the lists and the order page
	 * do.
	 */
	private static Intent coachIntent(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoachDetailActivity.class);
		intent.putExtra("coach_id", id);
		return intent;
	}
}
