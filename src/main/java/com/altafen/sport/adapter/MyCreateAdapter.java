/*
 * Binds CreateBean.Create items to create_item rows that show nickname, creation date and content.
 * A new row is inflated, with its three TextViews cached in a ViewHolder tag, only when
 * convertView is null. Every call rewrites all three texts from the item at that position, so
 * recycled rows never keep old text.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altafen.sport.R;
import com.altafen.sport.bean.CreateBean;

import java.util.List;

/**
 * 好创意/挑毛病/吐槽列表：昵称、发表时间和内容
 */
public class MyCreateAdapter extends BaseAdapter {
	private Context context;
	private List<CreateBean.Create> list;

	public MyCreateAdapter(Context context, List<CreateBean.Create> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// This reads the list passed to the constructor directly, so the list must not be null,
		// and later changes to it appear after notifyDataSetChanged.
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
			convertView = View.inflate(context, R.layout.create_item, null);
			vh.nick_name_tv = (TextView) convertView.findViewById(R.id.nick_name_tv);
			vh.create_date_tv = (TextView) convertView.findViewById(R.id.create_date_tv);
			vh.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CreateBean.Create create = list.get(position);
		vh.nick_name_tv.setText(create.nickName);
		vh.create_date_tv.setText(create.createDate);
		// 内容在bean中的字段名是context
		vh.content_tv.setText(create.context);
		return convertView;
	}

	public class ViewHolder {
		public TextView nick_name_tv, create_date_tv, content_tv;
	}
}
