/*
 * Stand-in for the swipe-menu list of edu.swu.pulltorefreshswipemenulistview, which no registry serves:
 * a ListView whose rows, swiped left, show the menu items that the SwipeMenuCreator makes; tapping an item
 * calls the OnMenuItemClickListener with the row and the item's index.
 */
package edu.swu.pulltorefreshswipemenulistview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenuItem;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.OnMenuItemClickListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.SwipeMenuCreator;

/**
 * This stub is a plain ListView with no pull-to-refresh header, footer or refresh listener, unlike
 * the library's list, which refreshes when pulled. A row's menu is shown by scrolling the row
 * sideways in a HorizontalScrollView, not by the library's own swipe handling.
 */
public class PullToRefreshSwipeMenuListView extends ListView {

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;

	public PullToRefreshSwipeMenuListView(Context context) {
		super(context);
	}

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return swipeRow(adapter, position);
			}
		});
	}

	private View swipeRow(ListAdapter adapter, final int position) {
		final HorizontalScrollView row = new HorizontalScrollView(getContext());
		row.setHorizontalScrollBarEnabled(false);
		LinearLayout line = new LinearLayout(getContext());
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		line.addView(adapter.getView(position, null, line),
				new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		final SwipeMenu menu = new SwipeMenu(getContext());
		if (menuCreator != null) {
			menuCreator.create(menu);
		}
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			SwipeMenuItem item = menu.getMenuItems().get(i);
			ImageView view = new ImageView(getContext());
			view.setBackground(item.getBackground());
			view.setImageResource(item.getIcon());
			view.setScaleType(ImageView.ScaleType.CENTER);
			final int index = i;
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					row.smoothScrollTo(0, 0);
					if (onMenuItemClickListener != null) {
						onMenuItemClickListener.onMenuItemClick(position, menu, index);
					}
				}
			});
			line.addView(view, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
		}
		row.addView(line);
		return row;
	}
}
