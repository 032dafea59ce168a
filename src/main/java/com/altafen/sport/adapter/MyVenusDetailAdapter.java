/*
 * Adapts a plain String array to venus_detail_item rows, one entry per row in array order. The
 * array is held as passed, so getCount reads its length and the array must be non-null. Views are
 * recycled through a ViewHolder tag that holds content_tv.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altafen.sport.R;

/**
 * 场馆详情的场地设施、场馆服务列表，每条一行
 */
public class MyVenusDetailAdapter extends BaseAdapter {
	private Context context;
	private String[] datas;

	public MyVenusDetailAdapter(Context context, String[] datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.length;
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
			convertView = View.inflate(context, R.layout.venus_detail_item, null);
			vh.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The text at the array index is shown unchanged on every bind, so a recycled row never
		// keeps another entry's text.
		vh.content_tv.setText(datas[position]);
		return convertView;
	}

	public class ViewHolder {
		public TextView content_tv;
	}
}
