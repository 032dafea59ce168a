/*
 * Binds each activity to a booking row showing its image, name, start time cut at its last colon,
 * and either a price or a fee-type label. Rows are recycled through a ViewHolder kept as the
 * view's tag. The isFree code decides which of the two text views is visible: "0" shows the price,
 * while "1" and any other value show the kinds label with different text. Each branch sets both
 * views' visibility, so a recycled row never shows the price and the label together.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.sport.R;
import com.altafen.sport.bean.HotActiveBean;
import com.altafen.sport.glide.GlideImgManager;

import java.util.List;

public class MyBookingFriendsAdapter extends BaseAdapter {
    private List<HotActiveBean.Active> list;
    private Context context;

    public MyBookingFriendsAdapter(Context context, List<HotActiveBean.Active> list) {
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
        ViewHolder holder;
        // New rows are inflated from booking_friends_item and their children cached only when no
        // recycled view is passed.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.booking_friends_item, null);
            holder.active_iv = convertView.findViewById(R.id.active_iv);
            holder.active_name_tv = convertView.findViewById(R.id.active_name_tv);
            holder.start_date_tv = convertView.findViewById(R.id.start_date_tv);
            holder.kinds_tv = convertView.findViewById(R.id.kinds_tv);
            holder.price_tv = convertView.findViewById(R.id.price_tv);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        HotActiveBean.Active active = list.get(position);
        GlideImgManager.glideLoader(context,active.activityRealPath,R.drawable.round_bg,R.drawable.round_bg,holder.active_iv, 1);
        holder.active_name_tv.setText(active.activityName);
        // Finds the last colon in startDate and keeps everything before it, e.g. "18:30:00" has
        // its last colon at index 5, giving "18:30".
        int lastIndexOf = active.startDate.trim().lastIndexOf(":");
        String startDataStr = active.startDate.subSequence(0, lastIndexOf).toString();
        holder.start_date_tv.setText(startDataStr);

        String isFree = active.isFree;
        // Paid activity: the price gets a yuan sign prefix and the fee-type label is hidden.
        if(TextUtils.equals("0",isFree)){
            holder.price_tv.setText("¥" + active.activityPrice);
            holder.kinds_tv.setVisibility(View.GONE);
            holder.price_tv.setVisibility(View.VISIBLE);
        }else if(TextUtils.equals("1",isFree)){
            // "1" marks a free activity, shown with the "免费" label instead of a price.
            holder.kinds_tv.setText("免费");
            holder.kinds_tv.setVisibility(View.VISIBLE);
            holder.price_tv.setVisibility(View.GONE);
        }else{
            holder.kinds_tv.setText("AA制");
            holder.kinds_tv.setVisibility(View.VISIBLE);
            holder.price_tv.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView active_iv;
        public TextView active_name_tv;
        public TextView kinds_tv;
        public TextView start_date_tv;
        public TextView price_tv;
    }
}
