/*
 * Checks the favorites page through Robolectric: stars set on venue, coach and activity detail
 * pages, the tabbed list that shows them, and its edit mode that deletes them. Favorites are
 * created either by tapping a detail page's star (star) or by adding rows straight to the server's
 * "favorites" table, and the list is then read on screen through names and row. Detail pages are
 * opened for a result; the list reloads only when a page reports a change, which the test confirms
 * by counting requests to the house list. Member 1 is logged in before every test.
 */
package com.altafen.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.altafen.sport.activity.ActiveDetailActivity;
import com.altafen.sport.activity.CoachDetailActivity;
import com.altafen.sport.activity.MainActivity;
import com.altafen.sport.activity.MyFavoriteActivity;
import com.altafen.sport.activity.VenusDetailActivity;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sportapi.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	/**
	 * Request path the test counts with server.asked, to tell whether the venue list was reloaded.
	 */
	private static final String LIST = "/sportcmbs/house/getHouseList.htm";

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		StandIn.logIn("1");
	}

	@Test
	public void starredThingsAreListedByTabAndUnstarringOnTheDetailPageReloadsTheList() {
		// Two venues, one coach and one activity are starred, so four favorites exist before the
		// list opens.
		star(VenusDetailActivity.class, "venus_id", "1");
		star(VenusDetailActivity.class, "venus_id", "6");
		star(CoachDetailActivity.class, "coach_id", "2");
		star(ActiveDetailActivity.class, "active_id", "4");
		assertEquals(4, server.store.table("favorites").size());

		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.settle();
		// Reaches the favorites page the way a user does: the "my" tab, then the favorites entry.
		main.findViewById(R.id.my_rb).performClick();
		StandIn.settle();
		main.findViewById(R.id.my_favorite_ll).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MyFavoriteActivity.class.getName(), open.getComponent().getClassName());
		// as after an earlier visit of the list: only what changes from now on makes it reload
		SharedPreferencesUtil.write(main, Constant.IS_FAVORITE_CHANGED, "0");
		Activity favorites = Robolectric.buildActivity(MyFavoriteActivity.class, open).setup().get();
		StandIn.settle();
		// The venue tab shows first, and only the two venue favorites appear.
		assertEquals("[金水篮球馆, 绿茵足球场]", names(favorites).toString());

		row(favorites, "绿茵足球场").performClick();
		ShadowActivity.IntentForResult detail = shadowOf(favorites).getNextStartedActivityForResult();
		assertEquals(VenusDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
		assertEquals("6", detail.intent.getStringExtra("venus_id"));
		// Detail pages are opened for a result with request code 100, which the page relies on to
		// learn about changes.
		assertEquals(100, detail.requestCode);
		Activity venue = Robolectric.buildActivity(VenusDetailActivity.class, detail.intent).setup().get();
		StandIn.settle();
		assertTrue(venue.findViewById(R.id.favorite_iv).isSelected());
		venue.onBackPressed();
		// Hands back the venue page's own result code; since the star was not touched the list
		// asks for LIST only once, its initial load.
		shadowOf(favorites).receiveResult(detail.intent, shadowOf(venue).getResultCode(), null);
		StandIn.settle();
		assertEquals("nothing changed, no reload", 1, server.asked(LIST));

		row(favorites, "绿茵足球场").performClick();
		detail = shadowOf(favorites).getNextStartedActivityForResult();
		venue = Robolectric.buildActivity(VenusDetailActivity.class, detail.intent).setup().get();
		StandIn.settle();
		// Unstarring (toast checked below) makes the returned result trigger a reload, after which
		// the unstarred venue is gone.
		venue.findViewById(R.id.favorite_iv).performClick();
		StandIn.settle();
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		venue.onBackPressed();
		shadowOf(favorites).receiveResult(detail.intent, shadowOf(venue).getResultCode(), null);
		StandIn.settle();
		assertEquals("[金水篮球馆]", names(favorites).toString());

		// Each tab lists only its own type: coach 2 and activity 4 from the stars above.
		favorites.findViewById(R.id.coach_rb).performClick();
		StandIn.settle();
		assertEquals("[刘教练]", names(favorites).toString());
		favorites.findViewById(R.id.active_rb).performClick();
		StandIn.settle();
		assertEquals("[惠济骑行游]", names(favorites).toString());
		row(favorites, "惠济骑行游").performClick();
		detail = shadowOf(favorites).getNextStartedActivityForResult();
		assertEquals(ActiveDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
		assertEquals("4", detail.intent.getStringExtra("active_id"));
		// The activity detail page is also told, through Constant.FAVORITE = "1", that it is
		// opened from the favorites list.
		assertEquals("1", detail.intent.getStringExtra(Constant.FAVORITE));
	}

	@Test
	public void editSelectsRowsOrAllAndDeletesThemAtTheStandInAndFromTheList() {
		// Seeds three venue favorites with ids 51, 52 and 53 pointing at venues 1, 2 and 3.
		for (String venue : new String[] { "1", "2", "3" }) {
			JsonObject favorite = new JsonObject();
			favorite.addProperty("id", "5" + venue);
			favorite.addProperty("memberId", "1");
			favorite.addProperty("type", "0");
			favorite.addProperty("dataId", venue);
			server.store.table("favorites").add(favorite);
		}
		Activity favorites = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		StandIn.settle();
		// Edit mode swaps the title bar for the select/delete bar and shows a select box on each
		// row.
		favorites.findViewById(R.id.edit_tv).performClick();
		StandIn.settle();
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.selectall_delete_ll).getVisibility());
		assertEquals(View.GONE, favorites.findViewById(R.id.title_rl).getVisibility());
		assertEquals(View.VISIBLE, row(favorites, "二七篮球公园").findViewById(R.id.select_rl).getVisibility());

		// Selects venues 1 and 3; deleting them leaves only favorite 52 (venue 2) on the server
		// and on screen.
		row(favorites, "金水篮球馆").performClick();
		row(favorites, "中原体育中心篮球场").performClick();
		StandIn.settle();
		assertTrue(row(favorites, "金水篮球馆").findViewById(R.id.select_iv).isSelected());
		assertFalse(row(favorites, "二七篮球公园").findViewById(R.id.select_iv).isSelected());
		favorites.findViewById(R.id.delete_tv).performClick();
		StandIn.settle();
		assertEquals(1, server.store.table("favorites").size());
		assertEquals("52", server.store.table("favorites").get(0).get("id").getAsString());
		assertEquals("[二七篮球公园]", names(favorites).toString());

		// Select all marks every row; deleting empties both the table and the list and clears the
		// select-all check.
		favorites.findViewById(R.id.select_all_rl).performClick();
		StandIn.settle();
		assertTrue(favorites.findViewById(R.id.check_iv).isSelected());
		assertTrue(row(favorites, "二七篮球公园").findViewById(R.id.select_iv).isSelected());
		favorites.findViewById(R.id.delete_tv).performClick();
		StandIn.settle();
		assertTrue(server.store.table("favorites").isEmpty());
		assertEquals("[]", names(favorites).toString());
		assertFalse(favorites.findViewById(R.id.check_iv).isSelected());

		// Finishing edit mode restores the title bar; an empty coach tab shows the no-data toast
		// and no rows.
		favorites.findViewById(R.id.finish_tv).performClick();
		assertEquals(View.GONE, favorites.findViewById(R.id.selectall_delete_ll).getVisibility());
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.title_rl).getVisibility());
		favorites.findViewById(R.id.coach_rb).performClick();
		StandIn.settle();
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", names(favorites).toString());
	}

	@Test
	public void selectAllOfOneTabIsNotCarriedToAnotherTab() {
		// Select-all is kept per tab: switching to the coach tab clears the check, and select-all
		// on that empty tab leaves it clear.
		star(VenusDetailActivity.class, "venus_id", "1");
		Activity favorites = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		StandIn.settle();
		favorites.findViewById(R.id.edit_tv).performClick();
		favorites.findViewById(R.id.select_all_rl).performClick();
		assertTrue(favorites.findViewById(R.id.check_iv).isSelected());
		favorites.findViewById(R.id.coach_rb).performClick();
		assertFalse(favorites.findViewById(R.id.check_iv).isSelected());
		favorites.findViewById(R.id.select_all_rl).performClick();
		StandIn.settle();
		assertFalse(favorites.findViewById(R.id.check_iv).isSelected());
	}

	/** Opens a detail page as the lists do and taps its star. */
	private void star(Class<? extends Activity> page, String extra, String id) {
		// The intent carries only the id extra; star then asserts the success toast and the
		// selected star, so each call adds exactly one favorite.
		Activity detail = Robolectric.buildActivity(page, new Intent().putExtra(extra, id)).setup().get();
		StandIn.settle();
		detail.findViewById(R.id.favorite_iv).performClick();
		StandIn.settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.findViewById(R.id.favorite_iv).isSelected());
	}

	private static ListView list(Activity favorites) {
		// The rows live in the ListView wrapped by the PullToRefreshListView.
		return ((PullToRefreshListView) favorites.findViewById(R.id.pulltorefresh_lv)).getRefreshableView();
	}

	/** The names of the rows on screen. */
	private static List<String> names(Activity favorites) {
		List<String> names = new ArrayList<>();
		ListView list = list(favorites);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Children without a hot_name_tv are skipped, so only data rows give names.
			View name = list.getChildAt(i).findViewById(R.id.hot_name_tv);
			if (name != null) {
				names.add(StartTest.texts(name).trim());
			}
		}
		return names;
	}

	/**
	 * Returns the first row on screen whose text contains name (a substring match) and fails with
	 * all the list text if none does.
	 */
	private static View row(Activity favorites, String name) {
		ListView list = list(favorites);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (StartTest.texts(list.getChildAt(i)).contains(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not on screen: " + StartTest.texts(list));
	}
}
