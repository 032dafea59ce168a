/*
 * List adapter for the venue week strip, one cell per Week showing its week and date strings.
 * getView inflates week_item only when no row is handed in, keeps the two TextViews in a
 * ViewHolder tag, and binds the position's Week on every call. MyHorizontalScrollView.initDatas
 * passes a null row each time, so there each cell is freshly inflated.
 */
package com.altafen.sport.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altafen.sport.R;
import com.altafen.sport.bean.VenusDetailBean;

import java.util.List;

/**
 * 场馆详情的周列表，每天一格：星期和日期
 */
public class HorizontalScrollViewAdapter extends BaseAdapter {
	private Context context;
	private List<VenusDetailBean.ResultData.Week> list;

	public HorizontalScrollViewAdapter(Context context, List<VenusDetailBean.ResultData.Week> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.week_item, null);
			vh.week_tv = (TextView) convertView.findViewById(R.id.week_tv);
			vh.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Bound on every call, so a reused row never keeps an older day.
		VenusDetailBean.ResultData.Week week = list.get(position);
		vh.week_tv.setText(week.week);
		vh.date_tv.setText(week.date);
		return convertView;
	}

	public class ViewHolder {
		public TextView week_tv, date_tv;
	}
}
