/*
 * Abstract data source for HorizontalScrollMenu: subclasses supply the menu titles, the page views
 * and a page-change callback. notifyDataSetChanged hands this adapter back to the menu for a
 * rebuild.
 */
package com.altafen.sport.horizontaltitle;

import android.view.View;

import java.util.List;

public abstract class BaseAdapter {

	private HorizontalScrollMenu mHorizontalScrollMenu;

	public void setHorizontalScrollMenu(HorizontalScrollMenu horizontalScrollMenu) {
		this.mHorizontalScrollMenu = horizontalScrollMenu;
	}

	public abstract List<String> getMenuItems();

	public abstract List<View> getContentViews();

	public abstract void onPageChanged(int position, boolean scrolling);

	public void notifyDataSetChanged() {
		// setHorizontalScrollMenu must have been called first, or this throws
		// NullPointerException.
		mHorizontalScrollMenu.notifyDataSetChanged(BaseAdapter.this);
	}
}
