/*
 * Shows bought orders in a ViewPager of four pages kept in step with a RadioGroup of four tabs.
 * onCreate builds the title list, hands it to MyOrderPagerAdapter, checks the first tab and only
 * then registers the listeners. After that, a tab check calls setCurrentItem and a page swipe
 * calls check(), so either side moves the other through the shared tabIds array.
 */
package com.altafen.sport.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.sport.R;
import com.altafen.sport.adapter.MyOrderPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我买到的订单：四个标签对应NewsFragment的四个页面，页面可见时加载订单
 */
public class MyBuyOrderActivity extends SupportActivity implements View.OnClickListener {

	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.order_rg)
	private RadioGroup order_rg;
	@ViewInject(R.id.order_vp)
	private ViewPager order_vp;
	/** 标签的id，顺序与页面一致*/
	private int[] tabIds = { R.id.first_rb, R.id.second_rb, R.id.three_rb, R.id.four_rb };
	private MyOrderPagerAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_buy_order);
		ViewUtils.inject(this);
		// 页面位置0到3依次是全部、未付款、待开始、待评价
		List<String> titles = new ArrayList<String>();
		titles.add("全部");
		titles.add("未付款");
		titles.add("待开始");
		titles.add("待评价");
		adapter = new MyOrderPagerAdapter<String>(getSupportFragmentManager(), titles);
		order_vp.setAdapter(adapter);
		// This runs before registerListener, so it does not trigger setCurrentItem; the pager
		// already starts on page 0.
		order_rg.check(tabIds[0]);
		registerListener();
	}

	private void registerListener() {
		back_iv.setOnClickListener(this);
		// 点击标签切换页面
		order_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every id is compared and the pager moves to the matching index; an id not in
				// tabIds leaves the page unchanged.
				for (int i = 0; i < tabIds.length; i++) {
					if (tabIds[i] == checkedId) {
						order_vp.setCurrentItem(i);
					}
				}
			}
		});
		// 滑动页面选中标签
		order_vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// position indexes tabIds directly, so every page needs a tab id. Checking a tab
				// that is already checked does nothing in RadioGroup, which keeps this listener
				// and the tab listener from calling each other in a loop.
				order_rg.check(tabIds[position]);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;

		default:
			break;
		}
	}
}
