/*
 * Renders activities as rows of the hot_venus_item layout, each with an image, name, zone name,
 * and a price or fee-type text in a single view. Both the image path and the paid price have
 * fallbacks: activityRealPath before picRealPath, and activityPrice before price. Rows are
 * recycled through a tag-held ViewHolder. is_refund_tv is hidden on every call.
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

public class MyHotActiveAdapter extends BaseAdapter {
    private List<HotActiveBean.Active> list;
    private Context context;

    public MyHotActiveAdapter(Context context, List<HotActiveBean.Active> list) {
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
        // A fresh row is inflated and its five child views cached only when convertView is null;
        // otherwise the holder is taken from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.hot_venus_item, null);
            holder.hot_iv = convertView.findViewById(R.id.hot_iv);
            holder.hot_name_tv = convertView.findViewById(R.id.hot_name_tv);
            holder.position_tv = convertView.findViewById(R.id.position_tv);
            holder.price_tv = convertView.findViewById(R.id.price_tv);
            holder.is_refund_tv = convertView.findViewById(R.id.is_refund_tv);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        HotActiveBean.Active active = list.get(position);
        // Prefers activityRealPath; when it is null or empty the row loads picRealPath instead.
        if(!TextUtils.isEmpty(active.activityRealPath)){
            GlideImgManager.glideLoader(context,active.activityRealPath,R.drawable.round_bg,R.drawable.round_bg,holder.hot_iv, 1);
        }else{
            GlideImgManager.glideLoader(context,active.picRealPath,R.drawable.round_bg,R.drawable.round_bg,holder.hot_iv, 1);
        }
        holder.hot_name_tv.setText(active.activityName);
        holder.position_tv.setText(active.zoneName);

        // isFree "0" means paid, "1" free and "2" split cost. For a paid row activityPrice wins
        // when non-empty, e.g. an empty activityPrice with price "50" shows "¥ 50".
        if(TextUtils.equals("0",active.isFree)){
            if(!TextUtils.isEmpty(active.activityPrice)){
                holder.price_tv.setText("¥ " + active.activityPrice);
            }else{
                holder.price_tv.setText("¥ " + active.price);
            }
        }else if(TextUtils.equals("1",active.isFree)){
            holder.price_tv.setText("免费");
        }else if(TextUtils.equals("2",active.isFree)){
            holder.price_tv.setText("AA制");
        }

        // Hidden on every bind, so the refund marker in the layout never appears in this list.
        holder.is_refund_tv.setVisibility(View.GONE);
        return convertView;
    }

    public class ViewHolder {
        public ImageView hot_iv;
        public TextView hot_name_tv;
        public TextView position_tv;
        public TextView price_tv;
        public TextView is_refund_tv;
        public ImageView select_iv;
    }
}
