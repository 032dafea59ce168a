/*
 * Shows the avatar and nickname stored in SharedPreferences and routes taps on its rows to other
 * activities. onCreateView fills both views from the stored "icon" and Constant.NICKNAME values.
 * onResume redraws each one only when the stored value differs from the cached iconPath or
 * nickName, so a change made on another screen appears on return. The order row toggles
 * buy_sale_ll through isShowing. The settings row is started for a result, and onActivityResult
 * opens LoginActivity when the stored "id" has become empty.
 */
package com.altafen.sport.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.sport.R;
import com.altafen.sport.activity.LoginActivity;
import com.altafen.sport.activity.ModifyPasswordActivity;
import com.altafen.sport.activity.MyActiveActivity;
import com.altafen.sport.activity.MyBuyOrderActivity;
import com.altafen.sport.activity.MyFavoriteActivity;
import com.altafen.sport.activity.MySaleOrderActivity;
import com.altafen.sport.activity.MySetActivity;
import com.altafen.sport.activity.WealthActivity;
import com.altafen.sport.app.MyApplication;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.glide.GlideImgManager;
import com.altafen.sport.utils.SharedPreferencesUtil;

public class MyFragment extends SupportFragment implements View.OnClickListener {
	@ViewInject(R.id.icon_iv)
	private ImageView icon_iv;
	@ViewInject(R.id.nickname_tv)
	private TextView nickname_tv;
	@ViewInject(R.id.sale_tv)
	private TextView sale_tv;
	@ViewInject(R.id.buy_tv)
	private TextView buy_tv;
	@ViewInject(R.id.my_order_ll)
	private LinearLayout my_order_ll;
	@ViewInject(R.id.modify_pwd_ll)
	private LinearLayout modify_pwd_ll;
	@ViewInject(R.id.my_purse_ll)
	private LinearLayout my_purse_ll;
	@ViewInject(R.id.my_favorite_ll)
	private LinearLayout my_favorite_ll;
	@ViewInject(R.id.my_active_ll)
	private LinearLayout my_active_ll;
	@ViewInject(R.id.my_set_ll)
	private LinearLayout my_set_ll;
	@ViewInject(R.id.buy_sale_ll)
	private LinearLayout buy_sale_ll;
	private Intent intent;
	/**
	 * Mirrors the visibility last set on buy_sale_ll; it starts false, so the first tap on
	 * my_order_ll sets VISIBLE and the second sets GONE.
	 */
	private boolean isShowing;
	private Context context;
	private View view;
	/** 头像路径*/
	private String iconPath;
	/**
	 * Last nickname shown; onResume compares the stored value against it to decide whether
	 * nickname_tv needs updating.
	 */
	private String nickName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = MyApplication.getInstance();
		view = inflater.inflate(R.layout.frag_my, null);
		ViewUtils.inject(this, view);
		SharedPreferencesUtil.read(context, "id");
		iconPath = SharedPreferencesUtil.read(context, "icon");
		nickName = SharedPreferencesUtil.read(context, Constant.NICKNAME);
		// Empty values are skipped here, leaving icon_iv and nickname_tv with what the layout
		// gives them.
		if (!TextUtils.isEmpty(iconPath)) {
			System.out.println("头像路径"+iconPath);
			GlideImgManager.glideLoader(context, iconPath, R.drawable.circle_bg, R.drawable.circle_bg, icon_iv, 0);
		}
		if (!TextUtils.isEmpty(nickName)) {
			nickname_tv.setText(nickName);
		}
		registerListener();
		return view;
	}

	private void registerListener() {
		buy_tv.setOnClickListener(this);
		sale_tv.setOnClickListener(this);
		my_order_ll.setOnClickListener(this);
		my_purse_ll.setOnClickListener(this);
		my_favorite_ll.setOnClickListener(this);
		my_active_ll.setOnClickListener(this);
		my_set_ll.setOnClickListener(this);
		modify_pwd_ll.setOnClickListener(this);
		icon_iv.setOnClickListener(this);
		icon_iv.setClickable(true);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.my_order_ll:
			// Visibility and isShowing are flipped together, so they stay in step as long as
			// nothing else changes buy_sale_ll.
			if (isShowing) {
				buy_sale_ll.setVisibility(View.GONE);
				isShowing = false;
			} else {
				buy_sale_ll.setVisibility(View.VISIBLE);
				isShowing = true;
			}

			break;
		case R.id.sale_tv:
			intent = new Intent(context, MySaleOrderActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.buy_tv:
			intent = new Intent(context, MyBuyOrderActivity.class);
			getActivity().startActivity(intent);

			break;
		case R.id.my_purse_ll:
			intent = new Intent(context, WealthActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.my_favorite_ll:
			intent = new Intent(context, MyFavoriteActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.my_active_ll:
			intent = new Intent(context, MyActiveActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.my_set_ll:
			intent = new Intent(context, MySetActivity.class);
			// Started from the fragment itself with request code 1, so this fragment's
			// onActivityResult receives the settings result; resultCode 10 there triggers the
			// login check.
			startActivityForResult(intent, 1);
			break;
		case R.id.modify_pwd_ll:
			intent = new Intent(context, ModifyPasswordActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public View initView() {
		return null;
	}

	@Override
	public void initData() {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		String iconPath1;
		String nickName1;
		// Fresh values are read on every resume, including the first one right after onCreateView,
		// when they match the cached ones and nothing is redrawn.
		iconPath1 = SharedPreferencesUtil.read(context, "icon");
		nickName1 = SharedPreferencesUtil.read(context, Constant.NICKNAME);
		System.out.println("iconPath:"+iconPath);
		System.out.println("iconPath1:"+iconPath1);
		// An empty stored value shows the layout's defaults: the plain round picture and 昵称.
		if (!TextUtils.equals(iconPath1, iconPath)) {
			// Example: cached "a.jpg" and stored "b.jpg" reload the image and cache "b.jpg"; equal
			// paths skip Glide, so an unchanged avatar is not reloaded on each resume.
			System.out.println("头像路径"+iconPath1);
			GlideImgManager.glideLoader(context, iconPath1, R.drawable.circle_bg, R.drawable.circle_bg, icon_iv, 0);
			iconPath = iconPath1;
		}
		if (!TextUtils.equals(nickName1, nickName)) {
			System.out.println("昵称"+nickName1);
			// The cache is updated first so the text set below tests the new stored value.
			nickName = nickName1;
			nickname_tv.setText(TextUtils.isEmpty(nickName) ? "昵称" : nickName);
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 设置页返回后，若账号id为空则跳转登录
		if (requestCode==1&&resultCode==10) {
			System.out.println("MyFragment.onActivityResult()");
			String id = SharedPreferencesUtil.read(context, "id");
			if (TextUtils.isEmpty(id)) {
				intent = new Intent(context, LoginActivity.class);
				// Started through the host activity with code 101, so that result goes to the
				// activity's onActivityResult rather than this fragment's.
				getActivity().startActivityForResult(intent, 101);
			}
		}

	}

}
