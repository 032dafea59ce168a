/*
 * Asks for a six-character consumption code for the order whose id came in the Intent, and posts
 * orderId and code to the confirm endpoint. When the server answers with flag "1", it hands result
 * code 1001 back to the caller and closes; otherwise it shows the server's message.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
 * 确认消费页面
 * 
 */
public class ConfirmConsumptionActivity extends SupportActivity implements View.OnClickListener {

	@ViewInject(R.id.back_iv)
	private ImageView back_iv;//返回
	@ViewInject(R.id.nickname_et)
	private EditText nickname_et;//消费凭证码
	@ViewInject(R.id.save_tv)
	private TextView save_tv;//确认
	private Context context;
	/**
	 * Taken from the Intent in onCreate and sent unchanged with the code.
	 */
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_consumption);
		// Binding needs the layout set first, and the click listeners below need the bound views.
		ViewUtils.inject(this);
		context = this;
		Intent intent = getIntent();
		orderId = intent.getStringExtra(Constant.ORDER_ID);
		save_tv.setOnClickListener(this);
		back_iv.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv://返回
			finish();
			break;
		case R.id.save_tv://确认
			// Input is trimmed, then only its length is checked. For example, "12345" is rejected
			// and "123456" is submitted; the characters themselves are not checked.
			String contentStr = nickname_et.getText().toString().trim();
			if(TextUtils.isEmpty(contentStr)){
				ToastUtils.showToastInThread(context, "请输入消费凭证码");
			}else if(contentStr.length()!=6){
				ToastUtils.showToastInThread(context, "消费凭证码输入不正确");
			}else {//提交数据
				submitData(contentStr);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 提交数据
	 * @param contentStr
	 */
	private void submitData(String contentStr) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("code", contentStr);
		// Asynchronous: the response is handled in onSuccess through parseJson.
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.CONFIRM_ORDER_URL, params,new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure the screen stays open with the input kept, so the user can confirm
				// again.
				ToastUtils.showToastInThread(context, "连接服务器失败，错误码"+arg0.getExceptionCode());
				ToastUtils.printMsg("连接服务器失败，错误码"+arg0.getExceptionCode());
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				ToastUtils.printMsg("确认订单json:"+arg0.result);
				// 解析json
				parseJson(arg0.result);
			}});
	}
	/**
	 * 解析json 
	 * @param result
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		ResultBean resultBean = gson.fromJson(result, ResultBean.class);
		if(resultBean!=null){
			//返回码为1表示成功，否则弹出吐司
			if(TextUtils.equals("1",resultBean.resultFlg)){
				// The caller receives 1001 in onActivityResult with no Intent data. A null result
				// or any other flag leaves this screen open.
				setResult(1001);
				finish();
			}else {
				ToastUtils.showToastInThread(context, resultBean.resultMsg);
			}
		}
	}
}
