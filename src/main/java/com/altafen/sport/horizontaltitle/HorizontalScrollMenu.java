/*
 * Compound view pairing a scrollable row of title TextViews with a ViewPager of content views,
 * both built from one BaseAdapter. setAdapter and notifyDataSetChanged rebuild titles and pages
 * with the page listener detached. A title click moves the pager; the listener then marks and
 * centres that title and tells the adapter whether a swipe caused the change, using mScrollState.
 */
package com.altafen.sport.horizontaltitle;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.sport.R;

import java.util.List;

/**
 * 横向标题栏加内容页：上面一排可横向滚动的标题（当前项选中），下面是对应的内容页
 */
public class HorizontalScrollMenu extends LinearLayout {

	private Context context;
	private HorizontalScrollView menu_hsv;		//标题滚动条
	private LinearLayout menu_ll;				//标题容器
	private MyViewPager content_vp;				//内容页
	private BaseAdapter mAdapter;
	private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

	public HorizontalScrollMenu(Context context) {
		this(context, null);
	}

	public HorizontalScrollMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(VERTICAL);
		View.inflate(context, R.layout.horizontal_scroll_menu, this);
		menu_hsv = (HorizontalScrollView) findViewById(R.id.menu_hsv);
		menu_ll = (LinearLayout) findViewById(R.id.menu_ll);
		content_vp = (MyViewPager) findViewById(R.id.content_vp);
	}

	/**
	 * 内容页能否左右滑动
	 */
	public void setSwiped(boolean swiped) {
		content_vp.setSwiped(swiped);
	}

	/**
	 * 设置适配器并选中position，起始页也回调一次onPageChanged(position, false)
	 */
	public void setAdapter(BaseAdapter adapter, int position) {
		mAdapter = adapter;
		adapter.setHorizontalScrollMenu(this);
		initView(adapter, position);
		// initView mutes the page listener, so no onPageSelected fires for the first page; this
		// call stands in for it.
		adapter.onPageChanged(position, false);
	}

	/**
	 * 按适配器的新数据重建标题和内容页，保留当前页
	 */
	public void notifyDataSetChanged(BaseAdapter adapter) {
		// ViewPager clamps the old page to the new count, e.g. page 4 with only 3 pages becomes 2;
		// the adapter is not told of it.
		initView(adapter, content_vp.getCurrentItem());
	}

	private void initView(BaseAdapter adapter, int position) {
		// 重建时不回调页面切换
		content_vp.setOnPageChangeListener(null);
		menu_ll.removeAllViews();
		List<String> menuItems = adapter.getMenuItems();
		for (int i = 0; i < menuItems.size(); i++) {
			final int index = i;
			TextView menu_tv = (TextView) View.inflate(context, R.layout.menu_item, null);
			menu_tv.setText(menuItems.get(i));
			menu_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking the current title does nothing; others jump without animation, so
					// the scroll state stays idle and onPageChanged gets false.
					if (index != content_vp.getCurrentItem()) {
						content_vp.setCurrentItem(index, false);
					}
				}
			});
			menu_ll.addView(menu_tv);
		}
		content_vp.setAdapter(new ContentAdapter(adapter.getContentViews()));
		content_vp.setCurrentItem(position, false);
		// Reads the pager back instead of using position, so the highlight matches the page
		// ViewPager actually kept.
		selectMenu(content_vp.getCurrentItem());
		content_vp.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * 标记当前标题并把它滚到可见处
	 */
	private void selectMenu(int position) {
		for (int i = 0; i < menu_ll.getChildCount(); i++) {
			final View menu = menu_ll.getChildAt(i);
			menu.setSelected(i == position);
			if (i == position) {
				menu_hsv.post(new Runnable() {
					@Override
					public void run() {
						// Centres the title: a 100px title at left 500 in a 400px strip scrolls to
						// 500 - 150 = 350; the scroll view clamps targets before 0 or past the
						// end. Posted so widths are measured first.
						menu_hsv.smoothScrollTo(menu.getLeft() - (menu_hsv.getWidth() - menu.getWidth()) / 2, 0);
					}
				});
			}
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			selectMenu(position);
			// 滑动翻页时为true，点击标题时为false
			mAdapter.onPageChanged(position, mScrollState != ViewPager.SCROLL_STATE_IDLE);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			mScrollState = state;
		}
	};

	private class ContentAdapter extends PagerAdapter {

		private List<View> views;

		public ContentAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the list's own view and returns it as the page key, which isViewFromObject
			// matches by identity.
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
