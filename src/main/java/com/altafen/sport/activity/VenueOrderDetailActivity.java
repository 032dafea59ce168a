/*
 * Shows the details of one venue order. onCreate reads the order id from the Constant.ORDER_ID
 * extra, and initData POSTs it as "orderId" to the order detail URL. On success parseJson decodes
 * the reply. When resultFlg is "1" and data is present, fillData writes the fields into the
 * injected views and keeps goodsId in venueId. A non-empty cuttingList is then shown through a
 * VenueOrderInfoAdapter. Tapping the venue row opens VenusDetailActivity for the first id in
 * venueId, so that tap does nothing until a load has succeeded; the back icon only finishes.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.altafen.sport.adapter.VenueOrderInfoAdapter;
import com.altafen.sport.bean.VenueOrderDetailBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.glide.GlideImgManager;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

import java.util.List;

/**
 * 场馆订单详情页面
 *
 */
public class VenueOrderDetailActivity extends SupportActivity implements View.OnClickListener {
	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.goods_ll)
	private LinearLayout goods_ll;
	@ViewInject(R.id.venus_iv)
	private ImageView venus_iv;
	@ViewInject(R.id.venue_name_tv)
	private TextView venue_name_tv;//场馆名字
	@ViewInject(R.id.position_tv)
	private TextView position_tv;//场馆区域
	@ViewInject(R.id.is_refund_tv)
	private TextView is_refund_tv;
	@ViewInject(R.id.price_tv)
	private TextView price_tv;//价格
	
	@ViewInject(R.id.orderno_tv)
	private TextView orderno_tv;//订单编号
	@ViewInject(R.id.tradeno_tv)
	private TextView tradeno_tv;//交易编号
	@ViewInject(R.id.order_state_tv)
	private TextView order_state_tv;//订单状态
	@ViewInject(R.id.name_tv)
	private TextView name_tv;//姓名
	@ViewInject(R.id.phone_tv)
	private TextView phone_tv;//电话
	@ViewInject(R.id.finish_time_tv)
	private TextView finish_time_tv;//结束时间
	@ViewInject(R.id.confirm_time_tv)
	private TextView confirm_time_tv;//确认时间
	@ViewInject(R.id.pay_time_tv)
	private TextView pay_time_tv;//付款时间
	@ViewInject(R.id.order_amount_tv)
	private TextView order_amount_tv;//总额
	@ViewInject(R.id.listview)
	private ListView listview;
	private VenueOrderInfoAdapter adapter;
	private Context context;
	private String orderId;
	private String venueId;//场馆id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_order_detail);
		// Must come after setContentView so the annotated view fields are bound before initData
		// and registerListener use them.
		ViewUtils.inject(this);
		Intent intent = getIntent();
		orderId = intent.getStringExtra(Constant.ORDER_ID);
		context = this;
	   // The response arrives later through a callback, so a tap on goods_ll before it arrives
	   // finds venueId still null and is ignored.
	   initData();
	   registerListener();
	}
	private void registerListener() {
		back_iv.setOnClickListener(this);
		goods_ll.setOnClickListener(this);
	}


	private void initData() {
		// A new HttpUtils is created for each request here, rather than one taken from
		// XUtilsHelper.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId", orderId);

		// 参数1：post请求方式；参数2：服务器地址请求；参数3：请求参数；参数4：回调函数
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.ORDER_DETAIL_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(context, "连接服务器失败，错误码" + error.getExceptionCode());
						ToastUtils.printMsg("连接服务器失败，错误码" + error.getExceptionCode());

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						/** 解析json字符串数据 *********/
						ToastUtils.printMsg("订单详情json" + response.result);
						parseJson(response.result);
					}
				});
	}

	/** 解析json字符串的数据 **/
	protected void parseJson(String result) {
		Gson gson = new Gson();
		VenueOrderDetailBean venueOrderDetailBean = null;
		// Malformed JSON throws JsonSyntaxException, which is caught so the bean stays null and
		// the else branch below logs the problem instead of the app crashing.
		try {
			venueOrderDetailBean = gson.fromJson(result, VenueOrderDetailBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (venueOrderDetailBean != null) {
			String resultFlg = venueOrderDetailBean.resultFlg;
			if (TextUtils.equals("1", resultFlg)) { // 返回数据成功状态
				/** 订单详情信息 **/
				VenueOrderDetailBean.VenueOrderDetail venueOrderDetail = venueOrderDetailBean.resultData;
				// With a null resultData nothing is filled in and no message is shown.
				if (venueOrderDetail != null) {
					fillData(venueOrderDetail);
					List<VenueOrderDetailBean.VenueOrderDetail.Cutting> cuttingList = venueOrderDetail.cuttingList;
					// A missing or empty cutting list leaves the ListView without an adapter,
					// while the header fields stay filled.
					if (cuttingList != null && cuttingList.size() > 0) {
						adapter = new VenueOrderInfoAdapter(context,cuttingList);
						listview.setAdapter(adapter);
					}
				}

			} else {
				ToastUtils.showToastInThread(context, venueOrderDetailBean.resultMsg);
			}
		} else {
			// The parse failure is only logged, not shown to the user as a toast.
			ToastUtils.printMsg("json串有误");
		}
	}
	/**详情页数据填充**/
	private void fillData(VenueOrderDetailBean.VenueOrderDetail venueOrderDetail) {
		// round_bg is used both while the image loads and when it fails.
		GlideImgManager.glideLoader(context, venueOrderDetail.picRealPath, R.drawable.round_bg, R.drawable.round_bg,
				venus_iv, 1);// 场馆头像加载
		venue_name_tv.setText(venueOrderDetail.goodsName);//场馆名称
		position_tv.setText(venueOrderDetail.zoneName);//场馆区域
		String isRefund = venueOrderDetail.isRefund;
		// The refund label is visible only when isRefund is exactly "0"; any other value,
		// including null, hides it.
		if(TextUtils.equals("0", isRefund)){
			is_refund_tv.setVisibility(View.VISIBLE);
		}else{
			is_refund_tv.setVisibility(View.GONE);
		}
		// The server's price string is shown as-is behind a yuan sign, with no number formatting.
		price_tv.setText("¥"+venueOrderDetail.salesPrice);//价格
		orderno_tv.setText(venueOrderDetail.orderNo);//订单编号
		tradeno_tv.setText(venueOrderDetail.tradeNo);//交易编号
		String orderStatus = venueOrderDetail.orderStatus;
		// Codes "0" to "4" map to pending payment, paid, awaiting review, completed and cancelled;
		// any other value leaves the status text unchanged.
		if(TextUtils.equals("0", orderStatus)){
			order_state_tv.setText("待支付");//订单状态
		}else if(TextUtils.equals("1", orderStatus)){
			order_state_tv.setText("已支付");
		}else if(TextUtils.equals("2", orderStatus)){
			order_state_tv.setText("待评价");
		}else if(TextUtils.equals("3", orderStatus)){
			order_state_tv.setText("已完成");
		}else if(TextUtils.equals("4", orderStatus)){
			order_state_tv.setText("交易取消");
		}
		name_tv.setText(venueOrderDetail.contact);//姓名
		phone_tv.setText(venueOrderDetail.telephone);//电话
		finish_time_tv.setText(venueOrderDetail.closingTime);//结束时间
		confirm_time_tv.setText(venueOrderDetail.confirmTime);//确认时间
		pay_time_tv.setText(venueOrderDetail.payTime);//支付时间
		order_amount_tv.setText(venueOrderDetail.orderAmount);//总额
		// Kept for the venue-row click and may hold several comma-separated ids.
		venueId = venueOrderDetail.goodsId;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.goods_ll://场馆跳转
			// An empty check covers both the not-yet-loaded null case and an empty goodsId.
			if(!TextUtils.isEmpty(venueId)){
				Intent intent = new Intent(context,VenusDetailActivity.class);
				// Only the text before the first comma is sent as "venus_id", so "12,34" opens
				// venue 12, and a value with no comma is passed whole.
				intent.putExtra("venus_id", venueId.split(",")[0]);
				startActivity(intent);
			}
			break;
			default:
				break;
		}
		
	}

}
