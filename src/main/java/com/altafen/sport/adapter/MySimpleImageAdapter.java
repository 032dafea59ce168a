/*
 * Supplies one simple_image_item row per VenusDetailBean.ResultData.FileData and loads its url
 * into the row's ImageView through GlideImgManager. getView reuses a recycled row and its
 * ViewHolder when one is passed and inflates only otherwise.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.altafen.sport.R;
import com.altafen.sport.bean.VenusDetailBean;
import com.altafen.sport.glide.GlideImgManager;

import java.util.List;

/**
 * 场馆、教练详情的实景图列表，每行一张图片
 */
public class MySimpleImageAdapter extends BaseAdapter {
	private Context context;
	private List<VenusDetailBean.ResultData.FileData> list;

	public MySimpleImageAdapter(Context context, List<VenusDetailBean.ResultData.FileData> list) {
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
			convertView = View.inflate(context, R.layout.simple_image_item, null);
			vh.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The load is requested on every bind, not only when a row is inflated, because a recycled
		// row still holds the image of its previous position.
		GlideImgManager.glideLoader(context, list.get(position).url, R.drawable.round_bg, R.drawable.round_bg, vh.img_iv, 1);
		return convertView;
	}

	public class ViewHolder {
		public ImageView img_iv;
	}
}
