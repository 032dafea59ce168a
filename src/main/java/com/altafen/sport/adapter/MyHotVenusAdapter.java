/*
 * Shows venues in hot_venus_item rows with image, name, zone, a yen-prefixed price, and a refund
 * tag that appears only when isRefund is "1". The edit flag shows or hides the selection image,
 * but the adapter keeps no selection and sets no click handling.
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
import com.altafen.sport.bean.HotVenusBean;
import com.altafen.sport.glide.GlideImgManager;

import java.util.List;

public class MyHotVenusAdapter extends BaseAdapter {
    private Context context;
    private List<HotVenusBean.Venus> list;

    /**
     * Read on each bind; setEdit does not redraw, so the caller refreshes the list for rows to
     * change.
     */
    private boolean isEdit;

    public MyHotVenusAdapter(Context context, List<HotVenusBean.Venus> list) {
        this.context = context;
        this.list = list;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        // Views are found once for a new row and reused from its tag afterwards.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.hot_venus_item, null);
            vh.hot_iv = (ImageView) convertView.findViewById(R.id.hot_iv);
            vh.select_iv = (ImageView) convertView.findViewById(R.id.select_iv);
            vh.hot_name_tv = (TextView) convertView.findViewById(R.id.hot_name_tv);
            vh.position_tv = (TextView) convertView.findViewById(R.id.position_tv);
            vh.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            vh.is_refund_tv = (TextView) convertView.findViewById(R.id.is_refund_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Here the selection image itself is toggled, not a surrounding layout as in the favorite
        // adapters above.
        if(isEdit){
            vh.select_iv.setVisibility(View.VISIBLE);
        } else {
            vh.select_iv.setVisibility(View.GONE);
        }
        HotVenusBean.Venus venus = list.get(position);
        GlideImgManager.glideLoader(context, venus.picRealPath, R.drawable.round_bg, R.drawable.round_bg, vh.hot_iv, 1);
        vh.hot_name_tv.setText(venus.venueName);
        vh.position_tv.setText(venus.zoneName);
        // The price is concatenated as is, so a salesPrice of "35" shows as ¥35.
        vh.price_tv.setText("¥" + venus.salesPrice);
        // Any other isRefund value, null included, hides the tag, because TextUtils.equals returns
        // false when it compares null with "1".
        if (TextUtils.equals("1", venus.isRefund)) {
            vh.is_refund_tv.setVisibility(View.VISIBLE);
        } else {
            vh.is_refund_tv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's views in its tag for reuse.
     */
    public class ViewHolder {
        public ImageView hot_iv, select_iv;
        public TextView hot_name_tv, position_tv, price_tv, is_refund_tv;
    }
}
