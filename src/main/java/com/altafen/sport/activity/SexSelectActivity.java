/*
 * Lets the user pick a sex from a radio group and returns the choice at once. Checking the male or
 * female button finishes the screen with result code 601 and a "sex" extra of "1" or "2". The back
 * icon finishes without setting a result.
 */
package com.altafen.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.sport.R;

/**
 * 性别
 */
public class SexSelectActivity extends SupportActivity implements View.OnClickListener {

	/**返回**/
	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	/**性别选择**/
	@ViewInject(R.id.sex_rg)
	private RadioGroup sex_rg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_sex);
		// The injected views are null until this call, so registerListener must run after it.
		ViewUtils.inject(this);
		
		registerListener();
	}
	
	/**
	 * 
	 * 描述：点击事件
	 */
	private void registerListener(){
		back_iv.setOnClickListener(this);
		sex_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.male_rb:
					Intent intent_male = new Intent();
					intent_male.putExtra("sex", "1");
					// Male and female share code 601, so the caller tells them apart only by the
					// "sex" extra.
					setResult(601, intent_male);
					finish();
					break;
				case R.id.female_rb:
					Intent intent_female = new Intent();
					intent_female.putExtra("sex", "2");
					setResult(601, intent_female);
					finish();
					break;

				default:
					break;
				}
				
			}
		});
	}
	
	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			// No result is set on this path, so the caller gets no "sex" extra.
			finish();
			break;

		default:
			break;
		}
	}

}
