/*
 * Fills hot_venus_item rows from home search results, one row per entry, with an image, a name and
 * a layout chosen by the result's type code. Venue results show the zone, a ¥-prefixed price and
 * an optional refund tag. Course results show the intro and kind name instead of a price. Activity
 * results show the start date and either a price or a free/AA label, picked by isFree. For unknown
 * type codes, only the image and name are updated and the other views keep the recycled row's
 * state.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.sport.R;
import com.altafen.sport.bean.HomeSearchBean;
import com.altafen.sport.glide.GlideImgManager;

import java.util.List;

public class MySearchAdapter extends BaseAdapter{

	private Context context;
	private List<HomeSearchBean.HomeSearch> list;
	
	public MySearchAdapter(Context context,List<HomeSearchBean.HomeSearch> list){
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
		// The holder is created on first inflate and stored as the tag; recycled rows reuse it.
		// Each type branch therefore resets the visibility of both price_tv and kinds_tv.
		if(convertView == null){
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.hot_venus_item, null);
			vh.hot_iv = (ImageView) convertView.findViewById(R.id.hot_iv);
			vh.hot_name_tv = (TextView) convertView.findViewById(R.id.hot_name_tv);
			vh.position_tv = (TextView) convertView.findViewById(R.id.position_tv);
			vh.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			vh.kinds_tv = (TextView) convertView.findViewById(R.id.kinds_tv);
			vh.price_ll=(LinearLayout) convertView.findViewById(R.id.price_ll);
			vh.is_refund_tv=(TextView) convertView.findViewById(R.id.is_refund_tv);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		HomeSearchBean.HomeSearch homeSearch = list.get(position);
		GlideImgManager.glideLoader(context, homeSearch.picRealPath, R.drawable.round_bg, R.drawable.round_bg, vh.hot_iv, 1);
		vh.hot_name_tv.setText(homeSearch.goodsName);
		String type = homeSearch.type;
		// Type codes here are "1" venue, "2" course and "3" activity, not the 0-based codes used
		// for orders.
		if(TextUtils.equals(type, "1")){//场馆
			if(TextUtils.equals("1", homeSearch.isRefund)){//是否可以退货。“1” 可退货；
				vh.is_refund_tv.setVisibility(View.VISIBLE);
			}else{
				vh.is_refund_tv.setVisibility(View.GONE);
			}
			
			vh.position_tv.setText(homeSearch.zoneName);
			// The venue price gets a ¥ prefix, but the paid activity price below is shown without
			// one.
			vh.price_tv.setText("¥"+homeSearch.salesPrice);
			vh.price_tv.setVisibility(View.VISIBLE);
			vh.kinds_tv.setVisibility(View.GONE);
		}else if(TextUtils.equals(type, "2")){//课程
			vh.is_refund_tv.setVisibility(View.GONE);
			vh.position_tv.setText(homeSearch.intro);
			vh.kinds_tv.setText(homeSearch.kindsName);
			vh.price_tv.setVisibility(View.GONE);
			vh.kinds_tv.setVisibility(View.VISIBLE);
		}else if(TextUtils.equals(type, "3")){//活动
			vh.is_refund_tv.setVisibility(View.GONE);
			vh.position_tv.setText(homeSearch.startDate);
			vh.kinds_tv.setVisibility(View.GONE);
			vh.price_tv.setVisibility(View.VISIBLE);
			
			// The paid branch repeats the visibility set just above. The free and AA branches swap
			// to kinds_tv. An isFree value other than "0", "1" or "2" leaves price_tv visible with
			// whatever text the recycled row had.
			if(TextUtils.equals("0", homeSearch.isFree)){//是否免费 “0”：付费，“1”：免费
				vh.kinds_tv.setVisibility(View.GONE);
				vh.price_tv.setVisibility(View.VISIBLE);
				vh.price_tv.setText(homeSearch.salesPrice);
			}else if(TextUtils.equals("1", homeSearch.isFree)){
				vh.kinds_tv.setVisibility(View.VISIBLE);
				vh.price_tv.setVisibility(View.GONE);
				vh.kinds_tv.setText("免费");
			}else if(TextUtils.equals("2", homeSearch.isFree)){
				vh.kinds_tv.setVisibility(View.VISIBLE);
				vh.price_tv.setVisibility(View.GONE);
				vh.kinds_tv.setText("AA制");
			}
			
		}
		return convertView;
	}
	
	public class ViewHolder{
		public	ImageView hot_iv;
		public TextView hot_name_tv;
		public TextView position_tv;
		public TextView kinds_tv;
		public TextView price_tv;
		public TextView is_refund_tv;
		public LinearLayout price_ll;
	}

}
