/*
 * Fills a grid with one cell per SportKinds entry, each showing an icon loaded through
 * GlideImgManager and the entry's name. There is no extra cell here, so the cell count equals the
 * list size. Cells are recycled: sport_kinds_gv_item is inflated only for a null convertView, and
 * its two views are cached in a ViewHolder tag.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.sport.R;
import com.altafen.sport.bean.SportKindsMorebean;
import com.altafen.sport.glide.GlideImgManager;

import java.util.List;

/**
 * 更多运动页面中一个大类下的子类网格，每格一个图标和名称
 */
public class MySportKindsGVAdapter extends BaseAdapter {
	private List<SportKindsMorebean.SportKindsMore.SportKinds> list;
	private Context context;

	/**
	 * Arguments come in list-then-context order, unlike the other adapters here, which take the
	 * context first.
	 */
	public MySportKindsGVAdapter(List<SportKindsMorebean.SportKindsMore.SportKinds> list, Context context) {
		this.list = list;
		this.context = context;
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
			convertView = View.inflate(context, R.layout.sport_kinds_gv_item, null);
			vh.sport_iv = (ImageView) convertView.findViewById(R.id.sport_iv);
			vh.sport_name_tv = (TextView) convertView.findViewById(R.id.sport_name_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		SportKindsMorebean.SportKindsMore.SportKinds sportKinds = list.get(position);
		// The icon load runs again on every bind because grid cells are recycled. circle_bg is
		// passed twice with flag 0, matching the icon call in HomeFragment's SportKindsAdapter.
		GlideImgManager.glideLoader(context, sportKinds.sportRealUrl, R.drawable.circle_bg, R.drawable.circle_bg, vh.sport_iv, 0);
		vh.sport_name_tv.setText(sportKinds.name);
		return convertView;
	}

	public class ViewHolder {
		public ImageView sport_iv;
		public TextView sport_name_tv;
	}
}
