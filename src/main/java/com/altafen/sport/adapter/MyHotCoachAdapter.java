/*
 * Shows a read-only list of coaches in the shared hot_venus_item row layout, with image, name and
 * intro, and hides the price and refund parts of that layout. Rows have no selection or click
 * handling.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.sport.R;
import com.altafen.sport.bean.HotCoachBean;
import com.altafen.sport.glide.GlideImgManager;

import java.util.List;

public class MyHotCoachAdapter extends BaseAdapter{
    private Context context;
    private List<HotCoachBean.Coach> list;

    public MyHotCoachAdapter(Context context, List<HotCoachBean.Coach> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        // Views are looked up once per new row and then reused from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.hot_venus_item, null);
            vh.hot_iv = (ImageView) convertView.findViewById(R.id.hot_iv);
            vh.hot_name_tv = (TextView) convertView.findViewById(R.id.hot_name_tv);
            vh.position_tv = (TextView) convertView.findViewById(R.id.position_tv);
            vh.is_refund_tv = (TextView) convertView.findViewById(R.id.is_refund_tv);
            vh.price_ll = (LinearLayout) convertView.findViewById(R.id.price_ll);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The price block and refund tag are hidden on every bind, so recycled rows never show
        // them for a coach.
        vh.price_ll.setVisibility(View.GONE);
        vh.is_refund_tv.setVisibility(View.GONE);
        HotCoachBean.Coach coach = list.get(i);
        // The image comes from headRealPath, with round_bg passed for both drawable arguments.
        GlideImgManager.glideLoader(context, coach.headRealPath, R.drawable.round_bg, R.drawable.round_bg, vh.hot_iv, 1);
        vh.hot_name_tv.setText(coach.coachName);
        // The coach's intro goes in the view that other adapters use for zone names.
        vh.position_tv.setText(coach.intro);
        return convertView;
    }

    public class ViewHolder {
        public ImageView hot_iv;
        public TextView hot_name_tv, position_tv, is_refund_tv;
        public LinearLayout price_ll;
    }
}
