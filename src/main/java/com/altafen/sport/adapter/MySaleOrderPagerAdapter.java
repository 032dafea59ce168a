/*
 * Supplies one SaleNewsFragment per list entry, passing it the page index, and uses each entry as
 * its tab title. Entries must be CharSequence values, or getPageTitle throws ClassCastException.
 */
package com.altafen.sport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.altafen.sport.fragment.SaleNewsFragment;

import java.util.List;

/**
 * 订单的viewpager的adapter
 */
public class MySaleOrderPagerAdapter<E> extends FragmentPagerAdapter {

	private List<E> list;
	
	public MySaleOrderPagerAdapter(FragmentManager fm,List<E> list) {
		super(fm);
		this.list = list;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return (CharSequence) list.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		return SaleNewsFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
