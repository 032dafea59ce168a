/*
 * Colours each grid cell by the status code of its VenusState. Codes "0" to "2" pick a
 * booking-state shape, and code "3" turns the cell into a white header showing the child venue
 * name. Each cell is a single TextView cached in a TextViewHolder.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altafen.sport.R;
import com.altafen.sport.bean.VenusState;

import java.util.List;

/**
 * 预定场馆界面的gridview的adapter
 *
 */
public class MyVenusSelectAdapter extends BaseAdapter{
	private Context context;
	private List<VenusState> datas;

	public MyVenusSelectAdapter(Context context,List<VenusState> datas){
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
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
		TextViewHolder vh ;
		if(convertView == null){
			vh = new TextViewHolder();
			convertView = View.inflate(context, R.layout.simple_item, null);
			vh.textView=(TextView) convertView.findViewById(R.id.sport_name_tv);
			convertView.setTag(vh);
		}else{
			vh = (TextViewHolder) convertView.getTag();
		}
		// A status other than "0" to "3" keeps the recycled cell's background with empty text.
		String status = datas.get(position).status;
		vh.textView.setText("");//复用的标题格子不留场地名
		if(TextUtils.equals("0", status)){//可以预定
			vh.textView.setBackgroundResource(R.drawable.green_simple_shape);
		}else if(TextUtils.equals("1", status)){//不可选
			vh.textView.setBackgroundResource(R.drawable.gray_simple_shape);
		}else if(TextUtils.equals("2", status)){//已预定
			vh.textView.setBackgroundResource(R.drawable.blue_simple_shape);
		}else if(TextUtils.equals("3", status)){//显示子场馆名称
			// Header cells replace the shape with a plain white colour. When such a cell is
			// recycled for status "0" to "2", setBackgroundResource above restores a shape.
			vh.textView.setBackgroundColor(context.getResources().getColor(R.color.white));
			vh.textView.setText(datas.get(position).childVenueName);
		}
		
		return convertView;
	}

	

	public class TextViewHolder {
		public TextView textView;
	}
}
