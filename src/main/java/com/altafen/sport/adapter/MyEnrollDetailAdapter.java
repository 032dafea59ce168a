/*
 * Lists enrollment records, each row showing an avatar loaded from headPath plus the contact's
 * name, telephone and creation time. The field values are copied to the row without formatting.
 * Rows are recycled through a tag-held ViewHolder, and every field is rewritten on each call, so a
 * reused row shows only the current record.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.sport.R;
import com.altafen.sport.bean.EnrollDetailBean;
import com.altafen.sport.glide.GlideImgManager;

import java.util.List;

public class MyEnrollDetailAdapter extends BaseAdapter {
    private List<EnrollDetailBean.EnrollDetail> list;
    private Context context;

    public MyEnrollDetailAdapter(Context context, List<EnrollDetailBean.EnrollDetail> list) {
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
        // Inflates my_enroll_detail_item and caches its four child views only when the list view
        // offers no row to reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.my_enroll_detail_item, null);
            holder.hot_iv = convertView.findViewById(R.id.hot_iv);
            holder.name_tv = convertView.findViewById(R.id.name_tv);
            holder.phone_tv = convertView.findViewById(R.id.phone_tv);
            holder.enroll_time_tv = convertView.findViewById(R.id.enroll_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EnrollDetailBean.EnrollDetail enrollDetail = list.get(position);
        // GlideImgManager loads the avatar into hot_iv, passing round_bg for both drawable
        // arguments.
        GlideImgManager.glideLoader(context,enrollDetail.headPath,R.drawable.round_bg,R.drawable.round_bg,holder.hot_iv, 1);

        holder.phone_tv.setText(enrollDetail.telephone);
        // name_tv is filled from the contact field of the record.
        holder.name_tv.setText(enrollDetail.contact);
        holder.enroll_time_tv.setText(enrollDetail.createDate);
        return convertView;
    }

    public class ViewHolder {
        public ImageView hot_iv;
        public TextView name_tv;
        public TextView phone_tv;
        public TextView enroll_time_tv;
    }
}
