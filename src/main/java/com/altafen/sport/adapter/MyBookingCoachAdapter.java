/*
 * Fills each row of a coach list with a picture, a display name, a sex label, an introduction and
 * an optional kinds line. Two fields pick between two sources: the image falls back from
 * picRealPath to headRealPath, and the name from coachName to name. Rows are recycled through a
 * ViewHolder held in the view's tag. Each field is written on every call, and the kinds row's
 * visibility is set in both branches, so a recycled row shows nothing from the coach it last held.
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
import com.altafen.sport.bean.HotCoachBean;
import com.altafen.sport.glide.GlideImgManager;

import java.util.List;

public class MyBookingCoachAdapter extends BaseAdapter {
    private List<HotCoachBean.Coach> list;
    private Context context;

    public MyBookingCoachAdapter(Context context, List<HotCoachBean.Coach> list) {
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
        // Inflates booking_coach_item and caches its child lookups only when no recycled view is
        // passed; the holder travels with the view as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.booking_coach_item, null);
            holder.hot_iv = convertView.findViewById(R.id.hot_iv);
            holder.name_tv = convertView.findViewById(R.id.name_tv);
            holder.sex_tv = convertView.findViewById(R.id.sex_tv);
            holder.kinds_tv = convertView.findViewById(R.id.kinds_tv);
            holder.intro_tv = convertView.findViewById(R.id.intro_tv);
            holder.kinds_ll = convertView.findViewById(R.id.kinds_ll);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        HotCoachBean.Coach coach = list.get(position);
        // Uses picRealPath when it is non-empty and otherwise headRealPath; TextUtils.isEmpty
        // treats null and "" alike.
        if(TextUtils.isEmpty(coach.picRealPath)){
            GlideImgManager.glideLoader(context,coach.headRealPath,R.drawable.round_bg,R.drawable.round_bg,holder.hot_iv, 1);
        }else{
            GlideImgManager.glideLoader(context,coach.picRealPath,R.drawable.round_bg,R.drawable.round_bg,holder.hot_iv, 1);
        }

        // coachName takes priority; name is shown only when coachName is null or empty.
        if(!TextUtils.isEmpty(coach.coachName)){
            holder.name_tv.setText(coach.coachName);
        }else{
            holder.name_tv.setText(coach.name);
        }
        holder.intro_tv.setText(coach.intro);

        // Only the exact string "1" gives the male label "男"; any other value, including null,
        // shows "女".
        if(TextUtils.equals("1",coach.sex)){
            holder.sex_tv.setText("男");
        }else{
            holder.sex_tv.setText("女");
        }

        // Hides the whole kinds container when kindsName is null or empty rather than showing an
        // empty label. The VISIBLE branch is needed because a recycled row may arrive hidden.
        if(TextUtils.isEmpty(coach.kindsName)){
            holder.kinds_ll.setVisibility(View.GONE);
        }else{
            holder.kinds_ll.setVisibility(View.VISIBLE);
            holder.kinds_tv.setText(coach.kindsName);
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView hot_iv;
        public TextView name_tv;
        public TextView sex_tv;
        public TextView kinds_tv;
        public TextView intro_tv;
        public LinearLayout kinds_ll;
    }
}
