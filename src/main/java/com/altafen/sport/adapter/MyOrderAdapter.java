/*
 * Binds a list of orders to list rows and reuses inflated rows through ViewHolder tags. For each
 * row, getView fills the picture, type, price and status fields from the order's string codes,
 * then attaches click listeners whose action depends on the order's type and status. Deleting and
 * confirming post the order id to the server and parse a ResultBean: a delete removes the order
 * from the shared list and refreshes the view, while a confirm only sends a message to the
 * supplied Handler. Payment, refund, evaluation and detail screens are started through the
 * supplied Fragment, so results for request codes 600 and 100 come back to that fragment.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.altafen.sport.R;
import com.altafen.sport.activity.ActiveOrderDetailActivity;
import com.altafen.sport.activity.CashActivity;
import com.altafen.sport.activity.CourseOrderDetailActivity;
import com.altafen.sport.activity.EvaluateActivity;
import com.altafen.sport.activity.RefundActivity;
import com.altafen.sport.activity.VenueOrderDetailActivity;
import com.altafen.sport.bean.MyOrderBean;
import com.altafen.sport.bean.ResultBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.glide.GlideImgManager;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, not copied, so a successful delete removes the order from the caller's
	 * own list as well.
	 */
	private List<MyOrderBean.MyOrder> list;
	/**
	 * Receives a message with what 1000 and the row position as obj after a successful confirm;
	 * the adapter does nothing else with the list in that case.
	 */
	private Handler handler;
	/**
	 * Used to start every screen, so results go to this fragment's onActivityResult rather than to
	 * the hosting activity.
	 */
	private Fragment fragment;

	public MyOrderAdapter(Context context, List<MyOrderBean.MyOrder> list, Fragment fragment, Handler handler) {
		this.context = context;
		this.list = list;
		this.fragment = fragment;
		this.handler= handler;
	}

	@Override
	public int getCount() {
		// The row count follows the list, so after list.remove plus notifyDataSetChanged the
		// deleted row disappears.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflation and view lookups happen only for new rows; a recycled row gets its holder back
		// from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.my_order_item, null);
			holder.active_iv = (ImageView) convertView
					.findViewById(R.id.active_iv);
			holder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
			holder.kinds_name_tv = (TextView) convertView
					.findViewById(R.id.kinds_name_tv);
			holder.order_state_tv = (TextView) convertView
					.findViewById(R.id.order_state_tv);
			holder.refund_tv = (TextView) convertView
					.findViewById(R.id.refund_tv);
			holder.goods_name_tv = (TextView) convertView
					.findViewById(R.id.goods_name_tv);
			holder.create_time_tv = (TextView) convertView
					.findViewById(R.id.create_time_tv);
			holder.price_tv = (TextView) convertView
					.findViewById(R.id.price_tv);
			holder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
			holder.left_tv = (TextView) convertView.findViewById(R.id.left_tv);
			holder.right_tv = (TextView) convertView.findViewById(R.id.right_tv);
			holder.code_tv = (TextView) convertView.findViewById(R.id.code_tv);
			holder.price_ll = (LinearLayout) convertView.findViewById(R.id.price_ll);
			holder.goods_rl = (RelativeLayout) convertView.findViewById(R.id.goods_rl);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MyOrderBean.MyOrder myOrder = list.get(position);
		GlideImgManager.glideLoader(context, myOrder.headRealPath,
				R.drawable.round_bg, R.drawable.round_bg, holder.active_iv,
				1);
		// The kind name is shown in parentheses, for example kindName "Tennis" becomes "(Tennis)".
		holder.kinds_name_tv.setText("(" + myOrder.kindName + ")");
		holder.goods_name_tv.setText(myOrder.goodsName);
		holder.create_time_tv.setText(myOrder.createDate);
		// Copied into a final local so the click listeners created below can read it.
		final String orderType = myOrder.orderType;
		// Order types are string codes "0", "1" and "2", each with its own label; only type "0"
		// can show the refund marker.
		if (TextUtils.equals("0", orderType)) {
			holder.type_tv.setText("场馆");
			// TextUtils.equals accepts null, so a null isRefund is not equal to "0" and the refund
			// marker is shown.
			if (TextUtils.equals("0", myOrder.isRefund)) {
				holder.refund_tv.setVisibility(View.GONE);
			}else {
				holder.refund_tv.setVisibility(View.VISIBLE);
			}
			holder.price_tv.setText(myOrder.orderAmount);
			holder.money_tv.setVisibility(View.VISIBLE);
		}else if (TextUtils.equals("1", orderType)) {
			holder.type_tv.setText("课程");
			holder.refund_tv.setVisibility(View.GONE);
			holder.price_tv.setText(myOrder.orderAmount);
			holder.money_tv.setVisibility(View.VISIBLE);
		}else if (TextUtils.equals("2", orderType)) {
			holder.type_tv.setText("活动");
			holder.refund_tv.setVisibility(View.GONE);
			// For activity orders, isFree "0" shows the amount with the money view, while "1" and
			// "2" replace the amount with a fixed label and hide the money view.
			String isFree = myOrder.isFree;
			if (TextUtils.equals("0",isFree)) {
				holder.price_tv.setText(myOrder.orderAmount);
				holder.money_tv.setVisibility(View.VISIBLE);
			}else if (TextUtils.equals("1",isFree)){
				holder.price_tv.setText("免费");
				holder.money_tv.setVisibility(View.GONE);
			}else if (TextUtils.equals("2",isFree)){
				holder.price_tv.setText("AA制");
				holder.money_tv.setVisibility(View.GONE);
			}
		}

		// Each status branch sets the visibility of both buttons and of the voucher text, because
		// a recycled row may still carry the state of an order with a different status.
		String orderStatus = myOrder.orderStatus;
		if (TextUtils.equals("0", orderStatus)) {
			//0(待付款),
			holder.order_state_tv.setText("未付款");
			holder.left_tv.setVisibility(View.VISIBLE);
			holder.right_tv.setVisibility(View.VISIBLE);
			holder.left_tv.setText("撤销订单");
			holder.right_tv.setText("去付款");
			holder.code_tv.setVisibility(View.GONE);
		}else if (TextUtils.equals("1", orderStatus)) {
			//1(待开始)
			holder.order_state_tv.setText("待开始");
			holder.left_tv.setVisibility(View.GONE);
			holder.right_tv.setVisibility(View.VISIBLE);
			holder.code_tv.setVisibility(View.VISIBLE);
			holder.right_tv.setText("退款");
			// For example, code "A123" is shown after the voucher prefix, as the prefix followed
			// by A123.
			holder.code_tv.setText("消费凭证:" + myOrder.code);
		}else if (TextUtils.equals("2", orderStatus)) {
			//2(已使用, 待评价)
			holder.order_state_tv.setText("待评价");
			holder.left_tv.setVisibility(View.GONE);
			holder.right_tv.setVisibility(View.VISIBLE);
			holder.code_tv.setVisibility(View.GONE);
			holder.right_tv.setText("评价");
		}else if (TextUtils.equals("3", orderStatus)) {
			//3(已完成，已评价)
			holder.order_state_tv.setText("完成");
			holder.left_tv.setVisibility(View.VISIBLE);
			holder.right_tv.setVisibility(View.GONE);
			holder.code_tv.setVisibility(View.GONE);
			holder.left_tv.setText("删除订单");
		}else if (TextUtils.equals("4", orderStatus)) {
			//4(交易取消)
			holder.order_state_tv.setText("交易取消");
			holder.left_tv.setVisibility(View.GONE);
			holder.right_tv.setVisibility(View.GONE);
			holder.code_tv.setVisibility(View.GONE);
			holder.left_tv.setText("删除订单");
		}

		// Listeners are replaced on every bind, so each closure refers to this row's order and
		// position and not to the order the recycled view showed before.
		holder.left_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Statuses "0" and "3" both post to the same delete endpoint with only the order
				// id.
				if (TextUtils.equals("0", myOrder.orderStatus) ||
						TextUtils.equals("3", myOrder.orderStatus)){
					HttpUtils httpUtils = new HttpUtils();
					RequestParams params = new RequestParams();
					System.out.println("订单id" + myOrder.id);
					params.addBodyParameter("orderId",myOrder.id);
					httpUtils.send(HttpRequest.HttpMethod.POST, Url.DELETE_ORDER_URL, params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException e, String s) {
							ToastUtils.showToastInThread(context, "连接服务器失败，错误码" + e.getExceptionCode());
							ToastUtils.printMsg("连接服务器失败，错误码" + e.getExceptionCode());
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							ToastUtils.printMsg("取消或者撤销订单json" + responseInfo.result);
							parseDeleteOrder(responseInfo.result);
						}

						private void parseDeleteOrder(String result) {
							Gson gson = new Gson();
							ResultBean resultBean = gson.fromJson(result, ResultBean.class);
							if (resultBean != null) {
								// A resultFlg of "1" means success; any other flag shows the
								// server's resultMsg, and a null bean (an empty body) is ignored
								// without any message.
								if (TextUtils.equals("1",resultBean.resultFlg)){
									// Removes the captured order object instead of the one at
									// position, so the right entry is removed even if the list has
									// changed since this row was bound.
									list.remove(myOrder);
									notifyDataSetChanged();
								}else
									ToastUtils.showToastInThread(context, resultBean.resultMsg);
							}
						}
					});
				}else if (TextUtils.equals("1", myOrder.orderStatus)) {
					HttpUtils httpUtils = new HttpUtils();
					RequestParams params = new RequestParams();
					System.out.println("订单id" + myOrder.id);
					params.addBodyParameter("orderId",myOrder.id);
					httpUtils.send(HttpRequest.HttpMethod.POST, Url.CONFIRM_ORDER_URL, params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException e, String s) {
							ToastUtils.showToastInThread(context, "连接服务器失败，错误码" + e.getExceptionCode());
							ToastUtils.printMsg("连接服务器失败，错误码" + e.getExceptionCode());
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							ToastUtils.printMsg("确认订单json" + responseInfo.result);
							parseConfirmOrder(responseInfo.result);
						}

						private void parseConfirmOrder(String result) {
							Gson gson = new Gson();
							ResultBean resultBean = gson.fromJson(result, ResultBean.class);
							if (resultBean != null) {
								if (TextUtils.equals("1",resultBean.resultFlg)){
									// Message.obtain takes a message from the shared pool instead
									// of allocating a new one.
									Message msg = Message.obtain();
									msg.what = 1000;
									msg.obj = position;
									handler.sendMessage(msg);
								}else
									ToastUtils.showToastInThread(context, resultBean.resultMsg);
							}
						}
					});
				}
			}
		});

		holder.right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The right button pays for status "0", requests a refund for "1" and opens an
				// evaluation for "2"; other statuses do nothing.
				if (TextUtils.equals("0", myOrder.orderStatus)) {
					// Venue orders are first checked against the server's repeat-payment endpoint,
					// and the cashier opens only when that check returns flag "1"; other types go
					// straight to the cashier.
					if (TextUtils.equals("0", orderType)) {
						HttpUtils httpUtils = new HttpUtils();
						RequestParams params = new RequestParams();
						params.addBodyParameter("orderId", myOrder.id);
						httpUtils.send(HttpRequest.HttpMethod.POST, Url.PREVENT_REPETITIVE_URL, params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException e, String s) {
								ToastUtils.showToastInThread(context, "网络连接失败，错误码" + e.getExceptionCode());
								ToastUtils.printMsg( "网络连接失败，错误码" + e.getExceptionCode());
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								parseJson(responseInfo.result);
								ToastUtils.printMsg("支付冲突验证json:" + responseInfo.result);
							}

							private void parseJson(String result) {
								Gson gson = new Gson();
								ResultBean resultBean = gson.fromJson(result, ResultBean.class);
								if (resultBean != null) {
									if (TextUtils.equals("1", resultBean.resultFlg)) {
										Intent intent = new Intent(context, CashActivity.class);
										intent.putExtra(Constant.ORDER_ID, myOrder.id);
										intent.putExtra(Constant.ORDER_PRICE, myOrder.orderAmount);
										// This extra is set only on the venue path, so the cashier
										// can tell which path it was opened from.
										intent.putExtra("venus_id", "1");
										// Request code 600 marks a payment that returns to the
										// fragment.
										fragment.startActivityForResult(intent, 600);
									} else
										ToastUtils.showToastInThread(context, resultBean.resultMsg);
								}
							}
						});
					}else {
						Intent intent = new Intent(context, CashActivity.class);
						intent.putExtra(Constant.ORDER_ID, myOrder.id);
						intent.putExtra(Constant.ORDER_PRICE, myOrder.orderAmount);
						fragment.startActivityForResult(intent, 600);
					}
				} else if (TextUtils.equals("1", myOrder.orderStatus)) {
					Intent intent = new Intent(context, RefundActivity.class);
					intent.putExtra(Constant.ORDER_ID, myOrder.id);
					// Opened without a request code, so the fragment gets no result back from the
					// refund screen.
					fragment.startActivity(intent);
				} else if (TextUtils.equals("2", myOrder.orderStatus)) {
					Intent intent = new Intent(context, EvaluateActivity.class);
					intent.putExtra(Constant.ORDER_ID, myOrder.id);
					intent.putExtra(Constant.GOODS_ID, myOrder.goodsId);
					// Request code 100 marks an evaluation, which also needs the goods id beside
					// the order id.
					fragment.startActivityForResult(intent, 100);
				}
			}
		});

		holder.goods_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The detail screen is chosen by order type; an unknown type opens nothing.
				if (TextUtils.equals("0", orderType)) {
					Intent intent = new Intent(context, VenueOrderDetailActivity.class);
					intent.putExtra(Constant.ORDER_ID, myOrder.id);
					fragment.startActivity(intent);
				}else if (TextUtils.equals("1", orderType)) {
					Intent intent = new Intent(context, CourseOrderDetailActivity.class);
					intent.putExtra(Constant.ORDER_ID, myOrder.id);
					fragment.startActivity(intent);
				}else if (TextUtils.equals("2", orderType)) {
					Intent intent = new Intent(context, ActiveOrderDetailActivity.class);
					intent.putExtra(Constant.ORDER_ID, myOrder.id);
					fragment.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the views looked up once per inflated row and stored in the row's tag, so that binding
	 * a recycled row needs no findViewById calls.
	 */
	public class ViewHolder {
		public ImageView active_iv;
		public TextView type_tv;
		public TextView kinds_name_tv;
		public TextView order_state_tv;
		public TextView refund_tv;
		public TextView goods_name_tv;
		public TextView create_time_tv;
		public TextView price_tv;
		public TextView money_tv;
		public TextView left_tv;
		public TextView right_tv;
		public TextView code_tv;
		public LinearLayout price_ll;
		public RelativeLayout goods_rl;
	}
}
