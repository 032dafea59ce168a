/*
 * Renders one venue_order_info_item row per VenueSelectTimeBean, with the chosen date, venue
 * number and time text. Rows are inflated once and recycled, with the three TextViews found via
 * findViewById only at inflation and cached in the ViewHolder tag. Every bind overwrites all three
 * texts from the bean at that position.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altafen.sport.R;
import com.altafen.sport.bean.VenueSelectTimeBean;

import java.util.List;

/**
 * 确认场馆订单界面的订单信息，每个场地一行：日期、场地号和所选时段
 */
public class MyVenueOrderInfoAdapter extends BaseAdapter {
	private Context context;
	private List<VenueSelectTimeBean> list;

	public MyVenueOrderInfoAdapter(Context context, List<VenueSelectTimeBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Each bean becomes exactly one row, so an empty list yields an empty list view; a null
		// list would fail here.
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
			convertView = View.inflate(context, R.layout.venue_order_info_item, null);
			vh.select_date_tv = (TextView) convertView.findViewById(R.id.select_date_tv);
			vh.venue_no_tv = (TextView) convertView.findViewById(R.id.venue_no_tv);
			vh.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The beans are read as-is, and nothing is formatted in the adapter.
		VenueSelectTimeBean bean = list.get(position);
		vh.select_date_tv.setText(bean.selectDate);
		// venueNo已是"N号场"，time已是连续时段，如"8:00--10:00,12:00--13:00"
		vh.venue_no_tv.setText(bean.venueNo);
		vh.time_tv.setText(bean.time);
		return convertView;
	}

	public class ViewHolder {
		public TextView select_date_tv, venue_no_tv, time_tv;
	}
}
