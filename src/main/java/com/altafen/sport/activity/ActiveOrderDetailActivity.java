/*
 * Shows the details of one order. onCreate reads the order id from the launching Intent, and
 * initData posts it to the order-detail endpoint. The response string flows through parseJson into
 * fillData, which writes each field into the injected views. fillData also stores the goods id in
 * activeId, and onClick later passes it to ActiveDetailActivity when the goods row is tapped.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.altafen.sport.bean.ActiveOrderDetailBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.glide.GlideImgManager;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

/**
 * 订单详情页面
 */
public class ActiveOrderDetailActivity extends SupportActivity implements View.OnClickListener{

	//订单id
	private String orderId;
	//订单状态
	private String orderState;
	//服务图片
	@ViewInject(R.id.active_iv) private ImageView active_iv;
	//服务名称
	@ViewInject(R.id.active_name_tv) private TextView active_name_tv;
	//服务地址
	@ViewInject(R.id.position_tv) private TextView position_tv;
	//姓名
	@ViewInject(R.id.name_tv) private TextView name_tv;
	//手机号
	@ViewInject(R.id.phone_tv) private TextView phone_tv;
	//开始时间
	@ViewInject(R.id.start_time_tv) private TextView start_time_tv;
	//结束时间
	@ViewInject(R.id.end_time_tv) private TextView end_time_tv;
	//完成时间
	@ViewInject(R.id.finish_time_tv) private TextView finish_time_tv;
	//确认时间
	@ViewInject(R.id.confirm_time_tv) private TextView confirm_time_tv;
	//付款时间
	@ViewInject(R.id.pay_time_tv) private TextView pay_time_tv;
	//订单编号
	@ViewInject(R.id.orderno_tv) private TextView orderno_tv;
	//交易编号
	@ViewInject(R.id.tradeno_tv) private TextView tradeno_tv;
	//实付款
	@ViewInject(R.id.order_amount_tv) private TextView order_amount_tv;
	//订单状态
	@ViewInject(R.id.order_state_tv) private TextView order_state_tv;
	//服务价格
	@ViewInject(R.id.price_tv) private TextView price_tv;
	//返回按钮
	@ViewInject(R.id.back_iv) private ImageView back_iv;
	//点击跳转到服务详情页面
	@ViewInject(R.id.goods_ll)private LinearLayout goods_ll;
	//上下文
	private Context context;
	//服务id
	private String activeId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_order_detail);
		// Must run after setContentView so the @ViewInject fields resolve to views in this layout;
		// every later setText relies on them being non-null.
		ViewUtils.inject(this);
		
		Intent intent = getIntent();
		orderId = intent.getStringExtra(Constant.ORDER_ID);
		orderState = intent.getStringExtra(Constant.ORDER_STATE);
		context = this;
		// context and orderId are set before initData because the request body and the callbacks'
		// toasts read them.
		initData();
		registerListener();
	}

	
	private void registerListener() {
		back_iv .setOnClickListener(this);
		goods_ll.setOnClickListener(this);
	}


	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		//订单id
		params.addBodyParameter("orderId", orderId);
		// The request is asynchronous, so onCreate returns before any data arrives. The views keep
		// their layout defaults until onSuccess hands the body to parseJson.
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.ORDER_DETAIL_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure nothing is retried and the screen stays unfilled; the toast shows the
				// library's exception code.
				ToastUtils.showToastInThread(context, "连接服务器失败，错误码" +error.getExceptionCode());
				ToastUtils.printMsg("连接服务器失败，错误码" +error.getExceptionCode());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ToastUtils.printMsg("订单详情json"+responseInfo.result);
				parseJson(responseInfo.result);
			}
		});
	}
	
	//解析json
	protected void parseJson(String result) {
		Gson gson = new Gson();
		ActiveOrderDetailBean activeOrderDetailBean = null;
		// A malformed body is caught here, so the bean stays null and falls into the "json串有误" log
		// branch below instead of throwing.
		try {
			activeOrderDetailBean = gson.fromJson(result, ActiveOrderDetailBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if(activeOrderDetailBean != null){
			// resultFlg "1" marks success; any other value, including null, shows the server's
			// resultMsg instead. A null resultData with flag "1" leaves the screen unfilled and
			// shows no message.
			if(TextUtils.equals("1", activeOrderDetailBean.resultFlg)){
				ActiveOrderDetailBean.ActiveOrderDetail activeOrderDetail = activeOrderDetailBean.resultData;
				if(activeOrderDetail != null){
					//填充数据
					fillData(activeOrderDetail);
				}
				
			}else{
				ToastUtils.showToastInThread(context, activeOrderDetailBean.resultMsg);
			}
		}else{
			ToastUtils.printMsg("json串有误");
		}
	}
	
	//填充数据
	private void fillData(ActiveOrderDetailBean.ActiveOrderDetail activeOrderDetail) {
		//服务图片
		GlideImgManager.glideLoader(context,activeOrderDetail.activityRealPath, R.drawable.round_bg, R.drawable.round_bg, active_iv, 1);
		//服务名称
		active_name_tv.setText(activeOrderDetail.goodsName);
		//服务地址
		position_tv.setText(activeOrderDetail.activityAddress);
		//价格
		String isFree = activeOrderDetail.isFree;
		// isFree chooses both the price label and which timestamp fills the pay-time row. "0"
		// shows the amount, so orderAmount "30" becomes "¥30", with payTime; "1" and "2" show a
		// fixed label with createDate. Any other value leaves both views unchanged.
		if(TextUtils.equals("0", isFree)){
			price_tv.setText("¥" +activeOrderDetail.orderAmount);
			pay_time_tv.setText(activeOrderDetail.payTime);
		}else if(TextUtils.equals("1", isFree)){
			price_tv.setText("免费");
			pay_time_tv.setText(activeOrderDetail.createDate);
		}else if(TextUtils.equals("2", isFree)){
			price_tv.setText("AA制");
			pay_time_tv.setText(activeOrderDetail.createDate);
		}
		//订单编号
		orderno_tv.setText(activeOrderDetail.orderNo);
		//交易编号
		tradeno_tv.setText(activeOrderDetail.tradeNo);
		//订单状态
		String orderStatus = activeOrderDetail.orderStatus;
		// Maps status codes "0" to "4" onto labels; an unknown or null status leaves the state
		// view with the text it already had.
		if(TextUtils.equals("0", orderStatus)){
			order_state_tv.setText("待支付");
		}else if(TextUtils.equals("1", orderStatus)){
			order_state_tv.setText("已支付");
		}else if(TextUtils.equals("2", orderStatus)){
			order_state_tv.setText("待评价");
		}else if(TextUtils.equals("3", orderStatus)){
			order_state_tv.setText("已完成");
		}else if(TextUtils.equals("4", orderStatus)){
			order_state_tv.setText("交易取消");
		}
		//姓名
		name_tv.setText(activeOrderDetail.contact);
		//手机号
		phone_tv.setText(activeOrderDetail.telephone);
		//开始时间
		start_time_tv.setText(activeOrderDetail.beginDate);
		//结束时间
		end_time_tv.setText(activeOrderDetail.endDate);
		//完成时间
		finish_time_tv.setText(activeOrderDetail.closingTime);
		//确定时间
		confirm_time_tv.setText(activeOrderDetail.confirmTime);
		//实付款
		order_amount_tv.setText("¥" +activeOrderDetail.orderAmount);
		//服务id
		activeId = activeOrderDetail.goodsId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.back_iv:
			finish();
			break;
		//点击查看服务详情
		case R.id.goods_ll:
			// activeId is only set once fillData has run, so tapping the goods row before the
			// response arrives passes a null "active_id" extra.
			Intent intent = new Intent(context, ActiveDetailActivity.class);
			intent.putExtra("active_id", activeId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
