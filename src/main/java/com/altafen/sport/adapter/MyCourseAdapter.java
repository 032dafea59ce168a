/*
 * Shows each course as a row with its name, a yuan-prefixed sales price, an introduction and a
 * bracketed period label derived from courseType. The list passed to the constructor is read
 * directly by getCount and getView. Rows are recycled through a ViewHolder stored as the view's
 * tag, so findViewById runs once per inflated row.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altafen.sport.R;
import com.altafen.sport.bean.CourseListBean;

import java.util.List;

public class MyCourseAdapter extends BaseAdapter {
	private List<CourseListBean.Course> datas;
	private Context context;
	
	public MyCourseAdapter(Context context, List<CourseListBean.Course>datas){
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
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
		// No recycled view is available: inflate course_item and cache its child views in a new
		// holder.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.course_item, null);
			holder.course_name_tv=convertView.findViewById(R.id.course_name_tv);

            holder.course_type_tv=convertView.findViewById(R.id.course_type_tv);
            holder.course_price_tv=convertView.findViewById(R.id.course_price_tv);
			holder.course_introduct_tv=convertView.findViewById(R.id.course_introduct_tv);
            holder.enroll_tv=convertView.findViewById(R.id.enroll_tv);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.course_name_tv.setText(datas.get(position).courseName);
		// Prefixes the yuan sign to the raw value, e.g. a salesPrice of 299 shows "¥299".
		holder.course_price_tv.setText("¥"+datas.get(position).salesPrice);
		holder.course_introduct_tv.setText(datas.get(position).introduct);
		String courseType = datas.get(position).courseType;
		// Maps the type code to a period label: "1" is month, "2" quarter, "3" year, so "2" shows
		// "( 季  )". Any other value, null included, clears the label, so a recycled row keeps no
		// period from an earlier course.
		if(TextUtils.equals("1",courseType)){
			holder.course_type_tv.setText("( 月  )");
		}else if(TextUtils.equals("2",courseType)){
            holder.course_type_tv.setText("( 季  )");
        }else if(TextUtils.equals("3",courseType)){
            holder.course_type_tv.setText("( 年  )");
        }else{
            holder.course_type_tv.setText("");
        }

		return convertView;
	}


	public class ViewHolder{
        public TextView enroll_tv;
        public TextView course_introduct_tv;
        //课程价格
        public TextView course_price_tv;
        //季课、月课、年课
        public TextView course_type_tv;
		public TextView course_name_tv;

	}

}
