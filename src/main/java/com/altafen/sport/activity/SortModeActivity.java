/*
 * Offers two ways to sort winnings and returns the chosen one to the calling screen. Tapping the
 * bonus-ascending option finishes with result code 503 and Constant.SORT_MODE set to "1". Tapping
 * the count-descending option finishes with code 502 and mode "2". The back icon finishes without
 * setting a result.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.sport.R;
import com.altafen.sport.constant.Constant;

/**
 * 中奖排序规则
 */
public class SortModeActivity extends SupportActivity implements View.OnClickListener {

	/**返回**/
	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	/**奖金从低至高**/
	@ViewInject(R.id.price_tv)
	private TextView price_tv;
	/**注数从大到小**/
	@ViewInject(R.id.size_tv)
	private TextView size_tv;
	
	/**上下文**/
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_sort_mode);
		context = this;
		// Injection must come before registerListener, which attaches listeners to the injected
		// views.
		ViewUtils.inject(this);
		
		registerListener();
		
	}
	
	/**
	 * 
	 * 描述：点击事件
	 */
	private void registerListener(){
		back_iv.setOnClickListener(this);
		size_tv.setOnClickListener(this);
		price_tv.setOnClickListener(this);
	}
	
	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back_iv:
			finish();
			break;
		// 奖金从低到高
		case R.id.price_tv:
			Intent intent_price = new Intent();
			intent_price.putExtra(Constant.SORT_MODE, "1");
			// This option returns a different result code from the size option, so a caller can
			// branch on either the code or the extra.
			setResult(503,intent_price);
			finish();
			break;
		// 注数从大到小
		case R.id.size_tv:
			Intent intent_size = new Intent();
			intent_size.putExtra(Constant.SORT_MODE, "2");
			// Code 502 with mode "2" marks the count-descending choice.
			setResult(502,intent_size);
			finish();
			break;

		default:
			break;
		}
	}

}
