/*
 * Feeds a list view with one row per AreaBean.Area, showing its name. getView inflates
 * area_select_item only when no recycled row is passed, caches the TextView in a ViewHolder stored
 * as the row's tag, and then fills it from the list.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altafen.sport.R;
import com.altafen.sport.bean.AreaBean;

import java.util.List;

/**
 * 区县选择列表，每行一个区县名称
 */
public class MyAreaSelectAdapter extends BaseAdapter {
	private Context context;
	private List<AreaBean.Area> list;

	public MyAreaSelectAdapter(Context context, List<AreaBean.Area> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list is kept by reference, so it must be non-null, and items added to it show up
		// after notifyDataSetChanged.
		return list.size();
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.area_select_item, null);
			vh.area_name_tv = (TextView) convertView.findViewById(R.id.area_name_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.area_name_tv.setText(list.get(position).name);
		return convertView;
	}

	public class ViewHolder {
		public TextView area_name_tv;
	}
}
