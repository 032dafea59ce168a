/*
 * Shows a list of sport categories fetched from the server. onCreate injects the views, sets the
 * title from the "title" extra and wires the back icon, then starts a POST request. The success
 * callback passes the response body to parseJson, which builds a MyMoreSportKindsAdapter only when
 * resultFlg is "1" and the list is non-empty. Failures show the server message, a JSON error, or
 * the HTTP exception code as toasts.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.sport.R;
import com.altafen.sport.adapter.MyMoreSportKindsAdapter;
import com.altafen.sport.bean.SportKindsMorebean;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.utils.XUtilsHelper;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.constant.Url;

import java.util.List;

/**
 * 更多运动类别
 * 
 */
public class SportKindsMoreActivity extends SupportActivity implements
		View.OnClickListener {
	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.title_tv)
	private TextView  title_tv;;
	@ViewInject(R.id.lv)
	private ListView lv;
	private Context context;
	private MyMoreSportKindsAdapter adapter;
	private String titleStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport_kinds_more);
		context = this;
		// Has to follow setContentView so the @ViewInject fields can find their views in the
		// inflated layout; title_tv and back_iv are used right after this.
		ViewUtils.inject(this);
		
		titleStr = getIntent().getStringExtra("title");
		// If the extra is missing or empty, the layout's own title text is left in place.
		if(!TextUtils.isEmpty(titleStr)){
			title_tv.setText(titleStr);
		}
		registerListener();
		initData();
	}

	private void registerListener() {
		back_iv.setOnClickListener(this);
	}

	/**
	 * 请求服务器获取数据（使用的是xUtils框架）
	 */
	private void initData() {
		// Uses the HttpUtils instance from XUtilsHelper for this context; the request sends no
		// body parameters.
		HttpUtils httpUtils = XUtilsHelper.getInstance(context);
		RequestParams params = new RequestParams();

		// 参数1：post请求方式；参数2：服务器地址请求；参数3：请求参数；参数4：回调函数
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				Url.HOME_SPORT_KINDS_MORE_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(context, "连接服务器失败，异常码"+error.getExceptionCode());
						ToastUtils.printMsg("连接服务器失败，异常码"+error.getExceptionCode());

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						ToastUtils.printMsg("首页运动分类更多json"+response.result);
						parseJson(response.result);

					}
				});
	}

	/**
	 * 对请求服务器返回json数据进行解析
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		SportKindsMorebean sportKindsMorebean = gson.fromJson(result, SportKindsMorebean.class);
		if (sportKindsMorebean != null) {
			String resultFlg = sportKindsMorebean.resultFlg;
			// TextUtils.equals accepts a null resultFlg, which falls through to the else branch
			// and toasts resultMsg.
			if (TextUtils.equals("1", resultFlg)) {
				List<SportKindsMorebean.SportKindsMore> sportKindsMoreList = sportKindsMorebean.resultData;
				// A null or empty list leaves the ListView without an adapter and shows no message
				// to the user.
				if(sportKindsMoreList!=null&&sportKindsMoreList.size()>0){
					System.out.println("标题"+titleStr);
					// The activity is passed both as the context and as the third argument,
					// together with titleStr, which is null when no title extra was given.
					adapter = new MyMoreSportKindsAdapter(sportKindsMoreList, context, this, titleStr);
					lv.setAdapter(adapter);
				}
			} else {
				ToastUtils.showToastInThread(context, sportKindsMorebean.resultMsg);
			}
		} else {
			ToastUtils.showToastInThread(context, "返回的json串有误");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			// Reports Constant.NOTHING as the result code to the caller before closing.
			setResult(Constant.NOTHING);
			finish();
			break;

		default:
			break;
		}
	}
}
