/*
 * Lets the user pick a charge mode and returns it at once. onCreate inflates and injects the
 * views, then registerListener wires the back icon and the RadioGroup. Checking any of the three
 * buttons finishes the screen with result code 701 and the is_free extra; the back icon finishes
 * without setting a result.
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
 * 收费方式：选中后以701返回is_free，"0"收费，"1"免费，"2"AA制
 */
public class ChargeModeActivity extends SupportActivity implements View.OnClickListener {

	/**返回**/
	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	/**收费方式选择**/
	@ViewInject(R.id.charge_rg)
	private RadioGroup charge_rg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_mode);
		ViewUtils.inject(this);

		registerListener();
	}

	/**
	 * 
	 * 描述：点击事件
	 */
	private void registerListener(){
		back_iv.setOnClickListener(this);
		// The listener runs only when the checked id changes, so picking a mode is a single check.
		// Each case calls setResult before finish() because a result set after finishing is not
		// delivered to the caller.
		charge_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.charge_rb:
					Intent intent_charge = new Intent();
					intent_charge.putExtra("is_free", "0");
					setResult(701, intent_charge);
					finish();
					break;
				case R.id.free_rb:
					Intent intent_free = new Intent();
					intent_free.putExtra("is_free", "1");
					setResult(701, intent_free);
					finish();
					break;
				case R.id.aa_rb:
					Intent intent_aa = new Intent();
					intent_aa.putExtra("is_free", "2");
					setResult(701, intent_aa);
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
			// No setResult here, so the caller gets the default canceled result and no is_free
			// extra.
			finish();
			break;

		default:
			break;
		}
	}

}
