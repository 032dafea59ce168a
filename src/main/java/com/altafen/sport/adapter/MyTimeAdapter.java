/*
 * Lists plain strings, one per row, using the simple_item layout and its sport_name_tv view.
 * getView inflates only for a null convertView, keeps the TextView in a ViewHolder tag, and sets
 * the string at that position on every call.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altafen.sport.R;

import java.util.List;

/**
 * 预定场馆界面左边的时间列表，每行一个整点，行高与场次网格的格子一致
 */
public class MyTimeAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public MyTimeAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
			convertView = View.inflate(context, R.layout.simple_item, null);
			vh.sport_name_tv = (TextView) convertView.findViewById(R.id.sport_name_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Each string is shown exactly as given; any formatting of the text happens before the
		// list is passed in.
		vh.sport_name_tv.setText(list.get(position));
		return convertView;
	}

	public class ViewHolder {
		public TextView sport_name_tv;
	}
}
