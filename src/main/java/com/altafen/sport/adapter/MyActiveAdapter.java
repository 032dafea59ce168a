/*
 * Renders each activity entry of a list as a row showing its image, activity name, a nickname and
 * a count followed by the "人" unit. The adapter reads straight from the list given to the
 * constructor, so the row count and contents follow that list's current state whenever the list
 * view asks. Rows are recycled through a ViewHolder stored as the inflated view's tag, so child
 * views are looked up once per inflated row.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.sport.R;
import com.altafen.sport.bean.MyActiveBean;
import com.altafen.sport.glide.GlideImgManager;

import java.util.List;

public class MyActiveAdapter extends BaseAdapter {
    private List<MyActiveBean.MyActive> list;
    private Context context;


    /**
     * Keeps the caller's list reference rather than a copy; getCount and getView both read it
     * directly.
     */
    public MyActiveAdapter(Context context, List<MyActiveBean.MyActive> list) {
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
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its children cached in a new holder; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.my_active_item, null);
            holder.hot_iv = convertView.findViewById(R.id.hot_iv);
            holder.active_name_tv = convertView.findViewById(R.id.active_name_tv);
            holder.name_tv = convertView.findViewById(R.id.name_tv);
            holder.collection_num_tv = convertView.findViewById(R.id.collection_num_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyActiveBean.MyActive myActive = list.get(position);

        GlideImgManager.glideLoader(context,myActive.activityPath,R.drawable.round_bg,R.drawable.round_bg,holder.hot_iv, 1);
        holder.active_name_tv.setText(myActive.activityName);
        holder.name_tv.setText(myActive.nickName);
        // Concatenation turns the count into display text, e.g. 12 becomes "12人".
        holder.collection_num_tv.setText(myActive.activeCount + "人");
        return convertView;
    }

    public class ViewHolder {
        public ImageView hot_iv;
        public TextView active_name_tv;
        public TextView name_tv;
        public TextView collection_num_tv;
    }
}
