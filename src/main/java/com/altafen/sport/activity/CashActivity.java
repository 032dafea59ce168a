/*
 * Runs the checkout for one order. onCreate shows the price passed in and reads the order id and
 * "venus_id" extras. When Alipay is selected, the pay button either first asks the server whether
 * the order may be paid (venus_id "1") or goes straight to intentAlipayMoney. That method fetches
 * payment parameters from Url.ALIPAY_URL, parseAlipay pulls data1 out of them, and payV2 runs the
 * Alipay SDK on a worker thread. The SDK result returns to the main thread through mHandler, which
 * finishes the screen with result code 601 on status "9000".
 */
package com.altafen.sport.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.sport.R;
import com.altafen.sport.alipay.PayResult;
import com.altafen.sport.bean.AlipayBean;
import com.altafen.sport.bean.ResultBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

import java.util.Map;

/**
 * 收银台页面
 */
public class CashActivity extends SupportActivity implements View.OnClickListener{

	//返回
	@ViewInject(R.id.back_iv) private ImageView back_iv;
	//实付款
	@ViewInject(R.id.order_amount_tv) private TextView order_amount_tv;
	//点击选择支付宝支付
	@ViewInject(R.id.alipay_ll)private LinearLayout alipay_ll;
	//选择支付宝支付图标
	@ViewInject(R.id.alipay_select_iv) private ImageView alipay_select_iv;
	//点击选择快捷支付
	@ViewInject(R.id.shortcut_ll)private LinearLayout shortcut_ll;
	//选择快捷支付图标
	@ViewInject(R.id.short_cut_select_iv) private ImageView short_cut_select_iv;
	//支付按钮
	@ViewInject(R.id.pay_tv) private TextView pay_tv;
	//上下文
	private Context context;
	
	//订单id
	private String orderId;
	//订单金额
	private String orderPrice;
	//支付宝支付参数
	private AlipayBean alipayBean;
	//alipy取该参数
	private String data1;
	//标记是否选中支付宝
	private boolean isAlipay = true;
	//支付结果消息标识
	private static final int SDK_PAY_FLAG = 1;
	//为"1"时支付前需验证是否重复购买
	private String venusId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_desk);
		ViewUtils.inject(this);
		context = this;
		
		Intent intent = getIntent();
		orderId = intent.getStringExtra(Constant.ORDER_ID);
		orderPrice = intent.getStringExtra(Constant.ORDER_PRICE);
		venusId = intent.getStringExtra("venus_id");
		// orderPrice is displayed exactly as received, with no formatting or currency sign added.
		order_amount_tv.setText(orderPrice);
		registerListener();
	}

	
	private void registerListener() {
		back_iv.setOnClickListener(this);
		alipay_ll.setOnClickListener(this);
		shortcut_ll.setOnClickListener(this);
		pay_tv.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.back_iv:
			// Back returns 601, the same code as a successful payment, so the caller cannot tell
			// the two apart by result code alone.
			setResult(601);
			finish();
			break;
		//点击选择支付宝支付
		case R.id.alipay_ll:
			// isAlipay holds the current choice, and the two icons are toggled so that only one
			// shows as selected.
			isAlipay = true;
			alipay_select_iv.setVisibility(View.VISIBLE);
			short_cut_select_iv.setVisibility(View.GONE);
			break;
		//点击选择快捷支付
		case R.id.shortcut_ll:
			isAlipay = false;
			alipay_select_iv.setVisibility(View.GONE);
			short_cut_select_iv.setVisibility(View.VISIBLE);
			break;
		//支付
		case R.id.pay_tv:
			if(isAlipay){
				//需要判断是否重复购买
				if(TextUtils.equals("1", venusId)){
					HttpUtils httpUtils = new HttpUtils();
					RequestParams params = new RequestParams();
					//订单id
					params.addBodyParameter("orderId", orderId);
					httpUtils.send(HttpRequest.HttpMethod.POST, Url.PREVENT_REPETITIVE_URL, params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtils.showToastInThread(context, "网络连接失败，错误码" +error.getExceptionCode());
							ToastUtils.printMsg("网络连接失败，错误码" +error.getExceptionCode());
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							parseJson(responseInfo.result);
							ToastUtils.printMsg("支付冲突验证json:"+responseInfo.result);
						}

						//解析json
						private void parseJson(String result) {
							Gson gson = new Gson();
							ResultBean resultBean = null;
							try {
								resultBean = gson.fromJson(result, ResultBean.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							// If the check body cannot be parsed, resultBean stays null and
							// nothing happens, with no toast shown.
							if(resultBean != null){
								// Only flag "1" lets payment proceed; otherwise the server's
								// resultMsg is shown and no payment request is sent.
								if(TextUtils.equals("1", resultBean.resultFlg)){
									intentAlipayMoney();
								}else{
									ToastUtils.showToastInThread(context, resultBean.resultMsg);
								}
							}
						}
					});
				}else{
					intentAlipayMoney();
				}
				
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 调用支付宝支付方法
	 */
	public void intentAlipayMoney(){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		//订单ID
		params.addBodyParameter("orderId", orderId);
		// orderId is the only parameter. The response is parsed into AlipayBean, and its data1
		// field is what the SDK receives.
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.ALIPAY_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.printMsg("请求支付的异常码"+error.getExceptionCode());
				Toast.makeText(getApplicationContext(), "未调用支付接口", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// This toast appears as soon as any response arrives, before the body is checked,
				// so it can show even when parseAlipay then rejects the body.
				Toast.makeText(getApplicationContext(), "调用支付接口", Toast.LENGTH_SHORT).show();
				parseAlipay(responseInfo.result);
			}
		});
	}
	/**
	 * 解析支付宝支付参数
	 */
	public void parseAlipay(String result){
		Gson gson = new Gson();
		try {
			alipayBean = gson.fromJson(result, AlipayBean.class);
		} catch (JsonSyntaxException e) {
			alipayBean = null;
		}
		// 应答为空或不是json时不调用支付
		if (alipayBean == null) {
			Toast.makeText(getApplicationContext(), "未调用支付接口", Toast.LENGTH_SHORT).show();
			return;
		}
		//解析的数据
		data1 = alipayBean.data1;
		payV2(data1);
	}
	/**
	 * v2版本支付宝支付
	 */
	public void payV2(String data1) {
			final String orderInfo = data1;
			System.out.println("------支付宝接口返回的data1数据======"+data1);
			
			// PayTask.payV2 blocks until the user leaves the Alipay flow, which is why it is
			// wrapped in this Runnable instead of running on the main thread.
			Runnable payRunnable = new Runnable() {
				
				@Override
				public void run() {
					
					PayTask alipay = new PayTask(CashActivity.this);
					Map<String, String> result = alipay.payV2(orderInfo, true);
					Log.i("msp", result.toString());
					
					// The worker thread must not touch views, so the result map is wrapped in a
					// Message tagged SDK_PAY_FLAG and posted to mHandler.
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};
			
			// 在子线程中调用支付
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		
	}
	
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						Toast.makeText(CashActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						// On success the screen closes with 601; on failure it stays open, so the
						// user can press pay again.
						setResult(601);
						finish();
					} else {
						// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
						Toast.makeText(CashActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				default:
					break;
			}
		};
	};
	
}
