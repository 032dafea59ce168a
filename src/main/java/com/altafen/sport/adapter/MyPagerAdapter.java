/*
 * Provides three fixed tabs whose titles come from the titles array and whose fragments are
 * created on first request and then kept in fields. getCount returns the array length, so the
 * pager only asks for positions 0 to 2.
 */
package com.altafen.sport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.altafen.sport.fragment.HotActiveFragment;
import com.altafen.sport.fragment.HotCoachFragment;
import com.altafen.sport.fragment.HotVenusFragment;
import com.altafen.sport.fragment.SupportFragment;

public class MyPagerAdapter extends FragmentPagerAdapter {

	private HotVenusFragment venusFragment;
	private HotCoachFragment coachFragment;
	private HotActiveFragment activeFragment;

	private final String[] titles = { "热门场馆", "热门教练", "热门活动" };

	public MyPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		SupportFragment fragment;
		// A cached fragment is returned again on later calls for the same position instead of a
		// fresh instance.
		switch (position){
			case 0:
				if (venusFragment == null)
					venusFragment = new HotVenusFragment();
				fragment = venusFragment;
				break;
			case 1:
				if (coachFragment == null)
					coachFragment = new HotCoachFragment();
				fragment = coachFragment;
				break;
			case 2:
				if (activeFragment == null)
					activeFragment = new HotActiveFragment();
				fragment = activeFragment;
				break;
			// Not reached through the pager, since getCount is 3; any other index gets a new
			// HotVenusFragment that is not cached.
			default:
				fragment = new HotVenusFragment();
				break;
		}
		return fragment;
	}
}
