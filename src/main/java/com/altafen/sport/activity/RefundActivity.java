/*
 * Collects a refund reason for one order and posts it to the refund endpoint. onCreate takes the
 * order id from the launching Intent. The apply button checks that the trimmed reason is not empty
 * and then calls submitData, which posts orderId and reason. parseJson shows the server message
 * and finishes the screen only when resultFlg is "1". The back button just finishes.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.altafen.sport.bean.ResultBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

/**
 * 申请退款界面
 * 
 *
 */
public class RefundActivity extends SupportActivity implements OnClickListener{
	
	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.apply_refund_tv)
	private TextView apply_refund_tv;
	@ViewInject(R.id.refund_reason_et)
	private EditText refund_reason_et;
	
	private Context context;
	/**
	 * Read once in onCreate from Constant.ORDER_ID and sent unchanged with every request from this
	 * screen.
	 */
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		Intent intent = getIntent();
		orderId = intent.getStringExtra(Constant.ORDER_ID);
		context = this;
		// Injection has to run after setContentView so the annotated views can be found, and
		// before the listeners are attached, because those calls dereference the injected fields.
		ViewUtils.inject(this);
		back_iv.setOnClickListener(this);
		apply_refund_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.apply_refund_tv://发出申请退款
			String refundReason = refund_reason_et.getText().toString().trim();
			if (TextUtils.isEmpty(refundReason)) {
				ToastUtils.showToastInThread(context,"请输入退款原因");
				return;
			}
			submitData(refundReason);
			break;

		default:
			break;
		}

	}

	private void submitData(String refundReason) {
		// A fresh HttpUtils is made for each submission; every tap that passes the empty check
		// sends another request.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("reason", refundReason);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.APPLY_REFUND_URL, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure the xUtils exception code is shown to the user and also logged.
				ToastUtils.showToastInThread(context, "连接服务器失败，错误码"+ arg0.getExceptionCode());
				ToastUtils.printMsg("连接服务器失败，错误码"+ arg0.getExceptionCode());
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				ToastUtils.printMsg("申请退款json"+ arg0.result);
				parseJson(arg0.result);
			}
		});
	}

	protected void parseJson(String result) {
		Gson gson = new Gson();
		ResultBean resultBean = gson.fromJson(result, ResultBean.class);
		if (resultBean != null) {
			// Only resultFlg "1" counts as success. Any other value, including null, keeps the
			// screen open so the user can try again; resultMsg is shown in both cases.
			if (TextUtils.equals("1", resultBean.resultFlg)) {
				ToastUtils.showToastInThread(context, resultBean.resultMsg);
				finish();
			} else {
				ToastUtils.showToastInThread(context, resultBean.resultMsg);
			}
		}else {
			// Gson returns null for an empty body, which ends up here with only a log line.
			ToastUtils.printMsg("json串有误");
		}
	}

	

}
