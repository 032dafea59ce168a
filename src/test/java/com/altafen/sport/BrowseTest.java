/*
 * Exercises the browsing screens: the venue, coach and friends tabs of MainActivity,
 * SportsKindsActivity with its filter menus, search and the feedback boards, all against the
 * ApiServer that StandIn.start brings up before each test. A test opens a screen by clicking, then
 * builds the screen the click started with launch. Pickers started for a result go through pick,
 * which runs the choice and hands the result back to the opener. Lists are read with rows, one
 * string per row, and assertRows checks both their count and their order. StandIn.pullUp drives a
 * pull-up that is tied to one endpoint path.
 */
package com.altafen.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.altafen.sport.activity.ActiveDetailActivity;
import com.altafen.sport.activity.CoachDetailActivity;
import com.altafen.sport.activity.MainActivity;
import com.altafen.sport.activity.SearchActivity;
import com.altafen.sport.activity.SportsKindsActivity;
import com.altafen.sport.activity.VenusDetailActivity;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.constant.Url;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import sportapi.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * Endpoint paths that StandIn.pullUp waits on and that server.asked counts.
	 */
	private static final String VENUES = "/sportcmbs/childVenue/getListVenue.htm";
	private static final String COACHES = "/sportcmbs/coach/getCoachListBySportId.htm";
	/**
	 * TABS and TAGS pair by index: the i-th button shows the fragment with the i-th tag.
	 */
	private static final int[] TABS = { R.id.booking_venue_rb, R.id.booking_coach_rb, R.id.booking_friends_rb };
	private static final String[] TAGS = { "venueFragment", "coachFragment", "friendsFragment" };

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@Test
	public void venueTabListsByKindPagesAndOpensTheVenue() throws Exception {
		MainActivity main = main();
		View tab = tab(main, R.id.booking_venue_rb, "venueFragment");
		// The first three kind buttons take the head kinds' names.
		assertEquals("篮球", text(tab, R.id.first_rb));
		assertEquals("足球", text(tab, R.id.second_rb));
		assertEquals("羽毛球", text(tab, R.id.three_rb));
		PullToRefreshListView list = tab.findViewById(R.id.pulltorefresh_lv);
		// A first page holds ten rows; the pull-up adds the remaining two, for twelve.
		assertEquals(10, rows(list).size());
		StandIn.pullUp(list, VENUES);
		assertEquals(12, rows(list).size());
		assertTrue(rows(list).get(11).contains("金水网球中心"));
		StandIn.pullUp(list, VENUES);
		// A further pull-up finds nothing, toasts and leaves the twelve rows as they were.
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(12, rows(list).size());

		// after pulling up, a kind from 其他 lists that kind from its first page
		tab.findViewById(R.id.other_rb).performClick();
		// 其他 starts the kind picker for a result, titled 其他.
		assertEquals("其他", pick(main, picker -> pickKind(picker, "网球")).getIntent().getStringExtra("title"));
		// After the pull-ups, the picked kind replaces the list with that kind's first page
		// instead of appending to it.
		assertRows(list, "金水网球中心");

		tab.findViewById(R.id.first_rb).performClick();
		StandIn.settle();
		assertRows(list, "金水篮球馆", "二七篮球公园", "中原体育中心篮球场", "管城篮球俱乐部", "惠济篮球馆");
		clickRow(list, 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(VenusDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Row 1 is the second basketball venue, opened as venus_id 2.
		assertEquals("2", detail.getStringExtra("venus_id"));
	}

	@Test
	public void coachAndFriendTabsListByKindAndOpenTheRow() throws Exception {
		MainActivity main = main();
		View coaches = tab(main, R.id.booking_coach_rb, "coachFragment");
		PullToRefreshListView list = coaches.findViewById(R.id.pulltorefresh_lv);
		// The coach tab pages like the venue tab: ten rows, then twelve after one pull-up.
		assertEquals(10, rows(list).size());
		StandIn.pullUp(list, COACHES);
		assertEquals(12, rows(list).size());
		coaches.findViewById(R.id.second_rb).performClick();
		StandIn.settle();
		assertRows(list, "赵教练");
		coaches.findViewById(R.id.other_rb).performClick();
		pick(main, picker -> pickKind(picker, "游泳"));
		assertRows(list, "王教练");
		// 王教练 is coach 1.
		clickRow(list, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(CoachDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("coach_id"));

		View friends = tab(main, R.id.booking_friends_rb, "friendsFragment");
		list = friends.findViewById(R.id.pulltorefresh_lv);
		assertEquals(10, rows(list).size());
		friends.findViewById(R.id.three_rb).performClick();
		StandIn.settle();
		assertRows(list, "羽毛球双打交流");
		// leaving the picker by its back button checks the kind before it again
		friends.findViewById(R.id.other_rb).performClick();
		pick(main, picker -> picker.findViewById(R.id.back_iv).performClick());
		assertTrue(((RadioButton) friends.findViewById(R.id.three_rb)).isChecked());
		assertRows(list, "羽毛球双打交流");
		friends.findViewById(R.id.other_rb).performClick();
		pick(main, picker -> pickKind(picker, "跑步"));
		assertRows(list, "金水夜跑团", "郊外徒步");
		clickRow(list, 1);
		detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ActiveDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Row 1 of the running list is 郊外徒步, activity 12.
		assertEquals("12", detail.getStringExtra("active_id"));
	}

	@Test
	public void withOneHeadKindTheOtherKindButtonsListAll() throws Exception {
		// Taking the head mark off kinds 12 and 13 leaves 篮球 as the one head kind, after which the
		// third kind button lists a full first page from every kind on each tab.
		server.store.find("kinds", "id", "12").addProperty("head", "0");
		server.store.find("kinds", "id", "13").addProperty("head", "0");
		MainActivity main = main();
		for (int i = 0; i < 3; i++) {
			View tab = tab(main, TABS[i], TAGS[i]);
			assertEquals("篮球", text(tab, R.id.first_rb));
			tab.findViewById(R.id.three_rb).performClick();
			StandIn.settle();
			assertEquals(10, rows(tab.findViewById(R.id.pulltorefresh_lv)).size());
		}
	}

	@Test
	public void anErrorPageInPlaceOfTheBookingListsShowsTheFormatToast() throws Exception {
		// With the head kinds and all three booking lists answered by an error page, each tab
		// toasts the format message and shows no rows.
		for (String url : new String[] { Url.GET_HEAD_KINDS_URL, Url.BOOKING_VENUS_URL, Url.BOOKING_COACH_URL,
				Url.BOOKING_FRIENDS_URL }) {
			server.answerErrorPage(url);
		}
		MainActivity main = main();
		for (int i = 0; i < 3; i++) {
			// Each tab's toast is cleared first, so the assertion sees that tab's own toast.
			ShadowToast.reset();
			View tab = tab(main, TABS[i], TAGS[i]);
			assertEquals("返回的json格式有误", ShadowToast.getTextOfLatestToast());
			assertEquals(0, rows(tab.findViewById(R.id.pulltorefresh_lv)).size());
		}
	}

	@Test
	public void leavingTheBookingTabsWithinTheRefreshSecondCrashesNothing() throws Exception {
		// The controller is kept so that StandIn can take the activity on while the three lists'
		// pulls are under way.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		StandIn.settle();
		List<PullToRefreshListView> lists = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			lists.add(tab(controller.get(), TABS[i], TAGS[i]).findViewById(R.id.pulltorefresh_lv));
		}
		StandIn.assertLeavingWithinThePullsSecondCrashesNothing(lists, controller);
	}

	@Test
	public void aHomeKindListsItsVenuesCoachesAndActivities() throws Exception {
		MainActivity main = main();
		GridView kinds = main.findViewById(R.id.sport_kinds_gv);
		// Cell 0 of the home grid opens SportsKindsActivity for 篮球.
		kinds.performItemClick(null, 0, 0);
		Activity sports = launch(shadowOf(main).getNextStartedActivity());
		assertEquals("篮球", text(sports, R.id.kinds_name_tv));
		PullToRefreshListView list = sports.findViewById(R.id.pulltorefresh_lv);
		assertRows(list, "金水篮球馆", "二七篮球公园", "中原体育中心篮球场", "管城篮球俱乐部", "惠济篮球馆");
		StandIn.pullUp(list, VENUES);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		// 篮球 has five venues, one page, so the pull-up only toasts.
		assertEquals(5, rows(list).size());
		sports.findViewById(R.id.coach_tv).performClick();
		StandIn.settle();
		assertRows(list, "刘教练", "陈教练", "周教练", "郑教练", "钱教练", "朱教练");
		sports.findViewById(R.id.active_tv).performClick();
		StandIn.settle();
		assertRows(list, "周末篮球约战", "篮球3v3");
		clickRow(list, 1);
		// Row 1 of the activity list is 篮球3v3, activity 11.
		assertEquals("11", shadowOf(sports).getNextStartedActivity().getStringExtra("active_id"));

		// the grid's last cell offers every kind; a kind picked there opens its own list
		kinds.performItemClick(null, kinds.getAdapter().getCount() - 1, 0);
		Activity more = launch(shadowOf(main).getNextStartedActivity());
		pickKind(more, "游泳");
		Intent next = shadowOf(more).getNextStartedActivity();
		assertEquals(SportsKindsActivity.class.getName(), next.getComponent().getClassName());
		assertRows(launch(next).findViewById(R.id.pulltorefresh_lv), "惠济游泳馆");
	}

	@Test
	public void venueFiltersSortByDistrictAndKind() throws Exception {
		Activity sports = sports();
		PullToRefreshListView list = sports.findViewById(R.id.pulltorefresh_lv);
		// Entry 2 of the venue menu opens a picker whose size choice orders the five venues the
		// reverse of their default order.
		filter(sports, R.id.venue_rl, 2, picker -> picker.findViewById(R.id.size_tv).performClick());
		assertRows(list, "惠济篮球馆", "管城篮球俱乐部", "中原体育中心篮球场", "二七篮球公园", "金水篮球馆");
		// After venue 1's salesPrice is set to 95, the price order puts 金水篮球馆 fourth.
		server.store.find("venues", "id", "1").addProperty("salesPrice", "95");
		filter(sports, R.id.venue_rl, 2, picker -> picker.findViewById(R.id.price_tv).performClick());
		assertRows(list, "二七篮球公园", "中原体育中心篮球场", "管城篮球俱乐部", "金水篮球馆", "惠济篮球馆");

		// Entry 1 opens the district picker for 郑州 with five districts; 金水区 leaves one venue.
		Activity area = filter(sports, R.id.venue_rl, 1, picker -> clickItem(picker.findViewById(R.id.lv), "金水区"));
		assertEquals("郑州", area.getIntent().getStringExtra("local_city"));
		assertEquals(5, ((ListView) area.findViewById(R.id.lv)).getAdapter().getCount());
		assertRows(list, "中原体育中心篮球场");
		// a new kind keeps the district
		filter(sports, R.id.venue_rl, 0, picker -> pickKind(picker, "足球"));
		assertEquals("足球", text(sports, R.id.kinds_name_tv));
		assertRows(list, "金水足球公园");
	}

	@Test
	public void coachAndActivityFiltersChangeTheList() throws Exception {
		Activity sports = sports();
		PullToRefreshListView list = sports.findViewById(R.id.pulltorefresh_lv);
		// After coach 12's age is set to 20, entry 0 of the coach menu puts 朱教练 ahead of the rest.
		server.store.find("coaches", "id", "12").addProperty("age", "20");
		sports.findViewById(R.id.coach_tv).performClick();
		StandIn.settle();
		sports.findViewById(R.id.coach_rl).performClick();
		popup(0);
		StandIn.settle();
		assertRows(list, "朱教练", "刘教练", "陈教练", "周教练", "郑教练", "钱教练");
		// The female choice leaves one coach.
		filter(sports, R.id.coach_rl, 1, picker -> picker.findViewById(R.id.female_rb).performClick());
		assertRows(list, "钱教练");

		filter(sports, R.id.active_rl, 2, picker -> picker.findViewById(R.id.free_rb).performClick());
		assertRows(list, "篮球3v3");
		// No free activity falls in 二七区, so the list empties and 暂无数据 is toasted.
		filter(sports, R.id.active_rl, 1, picker -> clickItem(picker.findViewById(R.id.lv), "二七区"));
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(list).size());
		filter(sports, R.id.active_rl, 0, picker -> pickKind(picker, "跑步"));
		assertRows(list, "金水夜跑团");
	}

	@Test
	public void homeSearchFindsNamesAndOpensEachKindOfRow() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.search_tv).performClick();
		Activity search = launch(shadowOf(main).getNextStartedActivity());
		PullToRefreshListView list = search.findViewById(R.id.pulltorefresh_lv);
		// Home search lists matching venues first, then activities: row 0 is venue 1 and row 6 is
		// activity 11.
		search(search, "篮球");
		assertRows(list, "金水篮球馆", "二七篮球公园", "中原体育中心篮球场", "管城篮球俱乐部", "惠济篮球馆", "周末篮球约战",
				"篮球3v3");
		clickRow(list, 0);
		assertEquals("1", shadowOf(search).getNextStartedActivity().getStringExtra("venus_id"));
		clickRow(list, 6);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(ActiveDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("11", detail.getStringExtra("active_id"));
		// A coach name opens CoachDetailActivity; a name with no match leaves the list empty.
		search(search, "王");
		assertRows(list, "王教练");
		clickRow(list, 0);
		detail = shadowOf(search).getNextStartedActivity();
		assertEquals(CoachDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("coach_id"));
		search(search, "冰球");
		assertEquals(0, rows(list).size());
	}

	@Test
	public void eachTabSearchesItsOwnList() throws Exception {
		MainActivity main = main();
		// Each tab's search icon opens a search limited to that tab's kind of row.
		Activity search = launch(searchFrom(tab(main, R.id.booking_venue_rb, "venueFragment"), main));
		search(search, "金水");
		PullToRefreshListView list = search.findViewById(R.id.pulltorefresh_lv);
		assertRows(list, "金水篮球馆", "金水足球公园", "金水网球中心");
		clickRow(list, 2);
		// Row 2 is 金水网球中心, venue 12.
		assertEquals("12", shadowOf(search).getNextStartedActivity().getStringExtra("venus_id"));

		search = launch(searchFrom(tab(main, R.id.booking_coach_rb, "coachFragment"), main));
		search(search, "王");
		list = search.findViewById(R.id.pulltorefresh_lv);
		assertRows(list, "王教练");
		clickRow(list, 0);
		assertEquals("1", shadowOf(search).getNextStartedActivity().getStringExtra("coach_id"));

		// the keyboard's search key sends the words as well
		search = launch(searchFrom(tab(main, R.id.booking_friends_rb, "friendsFragment"), main));
		EditText words = search.findViewById(R.id.search_et);
		words.setText("金水");
		shadowOf(search).setCurrentFocus(words); // Robolectric keeps the activity's focus apart from its views'
		// The search key of the keyboard sends the words in the same way as the search button.
		words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		StandIn.settle();
		list = search.findViewById(R.id.pulltorefresh_lv);
		assertRows(list, "金水夜跑团");
		clickRow(list, 0);
		assertEquals("2", shadowOf(search).getNextStartedActivity().getStringExtra("active_id"));
	}

	@Test
	public void feedbackBoardListsItsKindAndPublishes() throws Exception {
		MainActivity main = main();
		// creative_tv opens the board titled 我有好创意, which lists its own kind of posts with the
		// poster's name.
		main.findViewById(R.id.creative_tv).performClick();
		Activity board = launch(shadowOf(main).getNextStartedActivity());
		assertEquals("我有好创意", text(board, R.id.title_tv));
		PullToRefreshListView list = board.findViewById(R.id.pulltorefresh_lv);
		assertRows(list, "可以加个积分功能", "希望增加夜场预订");
		assertTrue(rows(list).get(0).contains("张三"));

		board.findViewById(R.id.publish_tv).performClick();
		StandIn.settle();
		// Empty content is refused by a toast before any request to the publish endpoint.
		assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.asked("/sportcmbs/recommend/addRecommend.htm"));
		EditText content = board.findViewById(R.id.content_et);
		content.setText("多开几个停车位");
		board.findViewById(R.id.publish_tv).performClick();
		StandIn.settle();
		// Without a logged-in member the post is refused and the words are kept in the box.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals("多开几个停车位", content.getText().toString());

		StandIn.logIn("1");
		// trouble_tv opens the other board, which lists only its own kind.
		main.findViewById(R.id.trouble_tv).performClick();
		board = launch(shadowOf(main).getNextStartedActivity());
		list = board.findViewById(R.id.pulltorefresh_lv);
		assertRows(list, "预订页面加载有点慢");
		content = board.findViewById(R.id.content_et);
		content.setText("支付后没有提示");
		board.findViewById(R.id.publish_tv).performClick();
		StandIn.settle();
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		// A published post clears the box and shows at the top of the list.
		assertEquals("", content.getText().toString());
		assertRows(list, "支付后没有提示", "预订页面加载有点慢");
	}

	@Test
	public void pullingUpAfterAnEmptyFirstPageListsTheFirstPageOfWhatCameSince() throws Exception {
		// The posts table is cleared and a search for 新馆 matches no venue, so both lists open
		// empty.
		server.store.table("posts").clear();
		MainActivity main = main();
		main.findViewById(R.id.creative_tv).performClick();
		Activity board = launch(shadowOf(main).getNextStartedActivity());
		PullToRefreshListView posts = board.findViewById(R.id.pulltorefresh_lv);
		Activity search = launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
				.putExtra(Constant.TYPE, "1"));
		search(search, "新馆");
		PullToRefreshListView venues = search.findViewById(R.id.pulltorefresh_lv);
		assertEquals(0, rows(posts).size() + rows(venues).size());
		// Eleven posts and eleven copies of venue 1, ids 101 to 111, arrive after the lists have
		// loaded.
		for (int i = 1; i <= 11; i++) {
			JsonObject post = new JsonObject();
			post.addProperty("id", String.valueOf(100 + i));
			post.addProperty("memberid", "1");
			post.addProperty("kind", "1");
			post.addProperty("context", "意见" + i);
			server.store.table("posts").add(post);
			JsonObject venue = server.store.find("venues", "id", "1").deepCopy();
			venue.addProperty("id", String.valueOf(100 + i));
			venue.addProperty("venueName", "新馆" + i);
			server.store.table("venues").add(venue);
		}
		StandIn.pullUp(posts, "/sportcmbs/recommend/getRecommendList.htm");
		// Pulling up after an empty first page fetches page one, so ten of the eleven show on each
		// list.
		assertEquals(10, rows(posts).size());
		StandIn.pullUp(venues, "/sportcmbs/childVenue/getListVenueSearch.htm");
		assertEquals(10, rows(venues).size());

		// An error page answering a pull-up also gives the format toast.
		server.answerErrorPage(Url.GET_RECOMMEND_URL);
		StandIn.pullUp(posts, "/sportcmbs/recommend/getRecommendList.htm");
		assertEquals("返回的json格式有误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLateAnswerForTheTabLeftIsNotShownOnTheTabNowOpen() throws Exception {
		Activity sports = sports();
		PullToRefreshListView list = sports.findViewById(R.id.pulltorefresh_lv);
		List<String> venues = rows(list);
		// Waits for two more handled requests, the coaches' and the venues', while no queued
		// main-thread task runs.
		long answers = server.handled() + 2;
		// the venue tab is opened again before the coaches' answer is handled
		sports.findViewById(R.id.coach_tv).performClick();
		sports.findViewById(R.id.venue_tv).performClick();
		// Up to 500 rounds: the test sleeps 10 ms while the looper is idle, otherwise runs one
		// task and checks after each task that the venue rows are unchanged.
		for (int i = 0; i < 500 && (server.handled() < answers || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(10);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
				assertEquals(venues, rows(list));
			}
		}
		// Only one coach request was sent, and its late answer left the venue rows as they were.
		assertEquals(1, server.asked(COACHES));
		assertEquals(venues, rows(list));
	}

	// ---- helpers

	private MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.settle();
		return main;
	}

	/** SportsKindsActivity as the home grid opens it for 篮球. */
	private Activity sports() throws Exception {
		// sport_id 11 with the name 篮球.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportsKindsActivity.class);
		intent.putExtra("sport_id", "11");
		intent.putExtra(Constant.KINDS_NAME, "篮球");
		return launch(intent);
	}

	private static View tab(MainActivity main, int button, String tag) {
		main.findViewById(button).performClick();
		StandIn.settle();
		// Returns the view of the fragment that the button shows, found by its tag.
		return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	private static Intent searchFrom(View tab, MainActivity main) {
		tab.findViewById(R.id.search_iv).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(Intent intent) throws Exception {
		// Builds whichever activity the Intent names, through setup, then settles.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		StandIn.settle();
		return activity;
	}

	/** Runs the picker the screen started for a result, makes the choice on it and hands its result back. */
	private static Activity pick(Activity from, Consumer<Activity> choose) throws Exception {
		IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		Activity picker = launch(asked.intent);
		choose.accept(picker);
		// A choice must finish the picker, or the test fails.
		assertTrue(picker.isFinishing());
		// The picker's result code and Intent are handed back to the opener by hand, then the
		// opener settles.
		shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		StandIn.settle();
		return picker;
	}

	/** Opens a filter menu of SportsKindsActivity, takes one of its entries and makes the choice on its picker. */
	private static Activity filter(Activity sports, int menu, int entry, Consumer<Activity> choose) throws Exception {
		sports.findViewById(menu).performClick();
		popup(entry);
		return pick(sports, choose);
	}

	private static void popup(int entry) {
		// The menu must be showing; entry is the position of a row in its ListView.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		((ListView) popup.getContentView()).performItemClick(null, entry, 0);
	}

	/** Taps a kind in SportKindsMoreActivity's grids. */
	private static void pickKind(Activity picker, String name) {
		// Builds each kind group and clicks the first grid item whose lines hold the name; fails
		// the test if no group has it.
		ListView groups = picker.findViewById(R.id.lv);
		for (int i = 0; i < groups.getAdapter().getCount(); i++) {
			GridView grid = groups.getAdapter().getView(i, null, groups).findViewById(R.id.sport_kind_more_gv);
			if (clickItem(grid, name)) {
				return;
			}
		}
		fail("no kind " + name);
	}

	/**
	 * Returns false when no item holds the name, so the caller can look elsewhere.
	 */
	private static boolean clickItem(android.widget.AbsListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (lines(list.getAdapter().getView(i, null, list)).contains(name)) {
				list.performItemClick(null, i, 0);
				return true;
			}
		}
		return false;
	}

	private static void search(Activity search, String words) {
		((EditText) search.findViewById(R.id.search_et)).setText(words);
		search.findViewById(R.id.search_tv).performClick();
		StandIn.settle();
	}

	private static void clickRow(PullToRefreshListView list, int row) {
		ListView rows = list.getRefreshableView();
		// The header count is added, so row counts data rows from 0.
		rows.performItemClick(null, row + rows.getHeaderViewsCount(), 0);
	}

	/** The texts of each row the list shows. */
	private static List<String> rows(PullToRefreshListView list) {
		ListView rows = list.getRefreshableView();
		ListAdapter adapter = rows.getAdapter();
		// Unwraps a header adapter when there is one; a list with no adapter yet gives no rows.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> texts = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts.add(String.join(" ", lines(adapter.getView(i, null, rows))));
		}
		return texts;
	}

	private static void assertRows(PullToRefreshListView list, String... names) {
		List<String> rows = rows(list);
		// Both the count and the order of the rows must match the names.
		assertEquals(rows.toString(), names.length, rows.size());
		for (int i = 0; i < names.length; i++) {
			assertTrue(rows.toString(), rows.get(i).contains(names[i]));
		}
	}

	private static List<String> lines(View view) {
		// Splits the view's texts at newlines.
		return Arrays.asList(StartTest.texts(view).split("\n"));
	}

	private static String text(Object owner, int id) {
		// owner may be an Activity or a View.
		View view = owner instanceof Activity ? ((Activity) owner).findViewById(id) : ((View) owner).findViewById(id);
		return ((TextView) view).getText().toString();
	}
}
