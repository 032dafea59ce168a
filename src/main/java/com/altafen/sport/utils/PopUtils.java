/*
 * Shows a string list in a dropdown PopupWindow under an anchor view and reports the chosen index.
 * Build the object with items, context, text view and anchor, optionally set a listener, then call
 * showSelectNumberDialog. Each call builds a new list view, adapter and popup. A click stores the
 * index, dismisses the popup and notifies the listener.
 */
package com.altafen.sport.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altafen.sport.R;

/**
 * PopupWindow的工具类
 *
 */
public class PopUtils {

	public String[] items;
	public Context context;

	public PopUtils() {
	}

	public PopUtils(String[] items, Context context, TextView tv, View ll) {
		this.items = items;
		this.context = context;
		this.tv = tv;
		this.ll = ll;
	}

	public PopupWindow pw;
	private ListView lv;
	/**
	 * Static, so it holds the last selection made in any PopUtils instance.
	 */
	public static int selectPosition;
	public MyAdapter adapter;
	public TextView tv;
	private View ll;
	public OnItemSelectedListener onItemSelectedListener;

	/**
	 * 展示选择数量的selectFrom
	 */
	public void showSelectNumberDialog() {
		lv = initListView(items);
		// The popup is 10 px wider than the anchor; the anchor must already be laid out, or its
		// width reads 0.
		pw = new PopupWindow(lv, ll.getWidth() + 10, ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setOutsideTouchable(true);
		// A background drawable lets outside touches and the back key dismiss the popup on older
		// Android versions.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setFocusable(true);
		// false表示操作外区域不灵，true表示操作外面区域可以找回
		pw.showAsDropDown(ll, -5, 0);
	}

	/**
	 * 生成listView
	 */
	private ListView initListView(String[] items) {
		ListView lv = new ListView(context);
		lv.setBackgroundColor(context.getResources().getColor(R.color.graylight));
		lv.setDivider(new ColorDrawable(context.getResources().getColor(R.color.white)));
		lv.setDividerHeight(2);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectPosition = position;
				System.out.println(selectPosition + "##" + position);
				pw.dismiss();
				if (onItemSelectedListener != null) {
					onItemSelectedListener.onItemSelected(position);
				}
			}
		});
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		return lv;
	}

	public void notifyDataSetChanged() {
		// The adapter is null until showSelectNumberDialog has run.
		adapter.notifyDataSetChanged();
	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows the items array; getItem and getItemId return placeholders
			// that getView does not use.
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Recycled rows are reused, and only the text is reset for the new position.
			if (convertView == null) {
				view = View.inflate(context, R.layout.pup_listview_item_detail, null);

			} else {
				view = convertView;
			}
			TextView tv_detail = (TextView) view.findViewById(R.id.tv_listview_item_detail);
			tv_detail.setText(items[position]);
			return view;
		}

	}

	public interface OnItemSelectedListener {
		void onItemSelected(int position);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}
}
