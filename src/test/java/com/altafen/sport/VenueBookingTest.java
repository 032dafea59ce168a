package com.altafen.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
		ListView hot = find(main.getWindow().getDecorView(), ListView.class, MyHotVenusAdapter.class);
		int row = 0;
		while (!StartTest.texts(hot.getChildAt(row)).contains("金水篮球馆")) {
			row++;
		}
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
		ListView pictures = venue.findViewById(R.id.img_lv);
		assertEquals(3, pictures.getChildCount());
		assertEquals(7, ((ViewGroup) venue.findViewById(R.id.gallery_ll)).getChildCount());

		View star = venue.findViewById(R.id.favorite_iv);
		assertFalse(star.isSelected());
		star.performClick();
		StandIn.settle();
		assertTrue(star.isSelected());
		assertEquals(1, server.store.table("favorites").size());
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
		Activity venue = openVenueFromHome();
		venue.findViewById(R.id.favorite_iv).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(venue).getNextStartedActivity().getComponent().getClassName());
		((ViewGroup) venue.findViewById(R.id.gallery_ll)).getChildAt(0).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(venue).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, server.store.table("favorites").size());
	}

	static <T extends View> T find(View view, Class<T> type, Class<?> adapter) {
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
