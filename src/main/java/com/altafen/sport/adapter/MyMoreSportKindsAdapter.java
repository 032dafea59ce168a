/*
 * Shows each sport category as a title above a nested grid of its child kinds, and turns a tap on
 * a child into either navigation or a returned choice. getView builds a MySportKindsGVAdapter per
 * row from that row's childList and wires the grid's click listener to the same list. titleStr
 * chooses the click path: empty opens SportsKindsActivity, non-empty returns the choice to the
 * caller and finishes.
 */
package com.altafen.sport.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.altafen.sport.R;
import com.altafen.sport.activity.SportsKindsActivity;
import com.altafen.sport.bean.SportKindsMorebean;
import com.altafen.sport.constant.Constant;

import java.util.List;

public class MyMoreSportKindsAdapter extends BaseAdapter {

	private List<SportKindsMorebean.SportKindsMore> list;
	private Context context;
	/**
	 * Used to start the kinds page or to set the result and finish; context only inflates rows and
	 * builds the grid adapter.
	 */
	private Activity activity;
	/**
	 * Null or empty selects navigation; any other text makes the screen act as a picker that
	 * returns its choice.
	 */
	private String titleStr;
	public MyMoreSportKindsAdapter(List<SportKindsMorebean.SportKindsMore> list,Context context,Activity activity,String titleStr) {
		this.list = list;
		this.context = context;
		this.activity = activity;
		this.titleStr = titleStr;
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
	public View getView( int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.home_more_sport_kinds_item, null);
			vh.sport_kind_more_gv = (GridView) convertView.findViewById(R.id.sport_kind_more_gv);
			vh.sport_kind_name_tv = (TextView) convertView.findViewById(R.id.sport_kind_name_tv);
			convertView.setTag(vh);
		} else {
			vh=(ViewHolder) convertView.getTag();
		}
		final SportKindsMorebean.SportKindsMore.ParentKinds parentKinds = list.get(position).parentKinds;
		final List<SportKindsMorebean.SportKindsMore.SportKinds> childList = list.get(position).childList;
		// The grid is hidden and the name cleared when there is no parent or no children; the name
		// is set only when the grid is shown.
		if (parentKinds==null || (childList==null || childList.size()<=0)) {
			vh.sport_kind_name_tv.setText("");
			vh.sport_kind_more_gv.setVisibility(View.GONE);
		} else {
			vh.sport_kind_name_tv.setText(parentKinds.name);
			vh.sport_kind_more_gv.setVisibility(View.VISIBLE);
		}
		// With no children a recycled grid keeps its previous adapter, which stays hidden because
		// its visibility was set to GONE above.
		if (childList!=null && childList.size()>0) {
			MySportKindsGVAdapter adapter = new MySportKindsGVAdapter(childList, context);
			vh.sport_kind_more_gv.setAdapter(adapter);
		}
		
		
		// Replaced on every bind so a click indexes the childList of the row now shown; position
		// here is the grid cell, not the outer row.
		vh.sport_kind_more_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (TextUtils.isEmpty(titleStr)) {
					Intent intent = new Intent(activity,SportsKindsActivity.class);
					intent.putExtra("sport_id", childList.get(position).id);
					intent.putExtra(Constant.KINDS_NAME,childList.get(position).name);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("sport_id", childList.get(position).id);
					intent.putExtra(Constant.KINDS_NAME,childList.get(position).name);
					// Result code 500 carries sport_id and the kind name back to the activity that
					// started this one.
					activity.setResult(500, intent);
					activity.finish();
				}
				
				
			}
		});

		return convertView;
	}

	
public class ViewHolder {
	public GridView sport_kind_more_gv;
	public TextView sport_kind_name_tv;
}

}
