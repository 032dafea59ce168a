/*
 * Supplies one NewsFragment per page and uses the elements of the list as the page titles, so the
 * list size sets the number of pages.
 */
package com.altafen.sport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.altafen.sport.fragment.NewsFragment;

import java.util.List;

public class MyOrderPagerAdapter<E> extends FragmentPagerAdapter {


	private List<E> list;

	public MyOrderPagerAdapter(FragmentManager fm, List<E> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Each element is cast to CharSequence, so E must be a CharSequence type such as String,
		// or this throws ClassCastException.
		return (CharSequence) list.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		// The page index is the only thing passed to the new fragment.
		return NewsFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

}
