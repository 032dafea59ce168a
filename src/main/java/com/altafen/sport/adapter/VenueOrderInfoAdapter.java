/*
 * Shows one venue_order_info_item row per Cutting of a venue order detail, filling in the date,
 * venue number and timePeriods. It uses the same row layout and ViewHolder shape as
 * MyVenueOrderInfoAdapter but reads Cutting fields instead of VenueSelectTimeBean. Rows are
 * inflated once and reused through the ViewHolder tag.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altafen.sport.R;
import com.altafen.sport.bean.VenueOrderDetailBean;

import java.util.List;

/**
 * 场馆订单详情的场次信息，每个场地一行：日期、场地号和时段
 */
public class VenueOrderInfoAdapter extends BaseAdapter {
	private Context context;
	private List<VenueOrderDetailBean.VenueOrderDetail.Cutting> list;

	public VenueOrderInfoAdapter(Context context, List<VenueOrderDetailBean.VenueOrderDetail.Cutting> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size is the row count, with no header or footer rows.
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
		VenueOrderDetailBean.VenueOrderDetail.Cutting cutting = list.get(position);
		vh.select_date_tv.setText(cutting.selectDate);
		vh.venue_no_tv.setText(cutting.venueNo);
		// timePeriods goes into time_tv exactly as received, without reformatting.
		vh.time_tv.setText(cutting.timePeriods);
		return convertView;
	}

	public class ViewHolder {
		public TextView select_date_tv, venue_no_tv, time_tv;
	}
}
