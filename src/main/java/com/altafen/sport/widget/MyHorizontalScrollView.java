/*
 * Horizontal strip that fills its single LinearLayout child with the first count views from a
 * HorizontalScrollViewAdapter and reports clicks with the item's index.
 */
package com.altafen.sport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滚动的条目列表，条目放在唯一的子LinearLayout中，点击条目回调其索引
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	private OnItemClickListener mOnItemClickListener;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 用adapter生成前count个条目
	 */
	public void initDatas(HorizontalScrollViewAdapter adapter, int count) {
		// The first child must be a LinearLayout; old items are removed so a refill replaces them.
		LinearLayout container = (LinearLayout) getChildAt(0);
		container.removeAllViews();
		// count must not exceed the adapter's size, since getView reads list.get(i).
		for (int i = 0; i < count; i++) {
			final int position = i;
			View view = adapter.getView(i, null, container);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read at click time, so a listener set after initDatas still works.
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onClick(v, position);
					}
				}
			});
			container.addView(view);
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}
}
