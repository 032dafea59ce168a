/*
 * Binds each sale order in the list to a my_order_item row. String codes in the order choose the
 * type label, price text, refund tag, status text and left action. The left action posts a delete
 * request for completed orders and removes the order from the list on success. For unconsumed
 * orders it starts the confirm-consumption screen through the fragment. Tapping the goods area
 * opens the detail screen that matches the order type. The list is held by reference, so the
 * caller and the adapter work on the same list object.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import com.altafen.sport.activity.ConfirmConsumptionActivity;
import com.altafen.sport.activity.CourseOrderDetailActivity;
import com.altafen.sport.activity.MySaleOrderActivity;
import com.altafen.sport.activity.VenueOrderDetailActivity;
import com.altafen.sport.bean.MyOrderBean;
import com.altafen.sport.bean.ResultBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.glide.GlideImgManager;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

import java.util.List;

/**
 * 我管理的订单的列表
 *
 */
public class MySaleOrderAdapter extends BaseAdapter {
	/**
	 * getCount reads its size on every call, so it must be set before the list view asks for rows.
	 */
	private List<MyOrderBean.MyOrder> list;
	private Context context;
	/**
	 * Starts both the detail screens and the confirm screen, so results for request code 1000
	 * arrive in this fragment's onActivityResult.
	 */
	private Fragment fragment;
	private MySaleOrderActivity activity;

	 /**
	  * context is used to inflate rows, load images, build intents and show toasts.
	  */
	 public MySaleOrderAdapter(Context context, List<MyOrderBean.MyOrder> list, Fragment fragment ,Handler handler,MySaleOrderActivity activity){
		 this.context = context;
		 this.list = list;
		 this.fragment = fragment;
		 this.activity = activity;
	 }
	@Override
	public int getCount() {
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
		final ViewHolder vh;
		// Rows are inflated once and their views cached in a ViewHolder tag. A recycled
		// convertView reuses that holder, so a view not set below keeps the previous order's
		// value.
		if(convertView == null){
			vh = new ViewHolder();
			  convertView = View.inflate(context, R.layout.my_order_item, null);
		
			 vh.active_iv = (ImageView) convertView.findViewById(R.id.active_iv);
			 vh.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
			 vh.kinds_name_tv = (TextView) convertView.findViewById(R.id.kinds_name_tv);
			 
			 vh.order_state_tv = (TextView) convertView.findViewById(R.id.order_state_tv);
			 vh.refund_tv = (TextView) convertView.findViewById(R.id.refund_tv);
			 vh.goods_name_tv = (TextView) convertView.findViewById(R.id.goods_name_tv);
			 vh.create_time_tv = (TextView) convertView.findViewById(R.id.create_time_tv);
			 vh.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			 vh.left_tv=(TextView) convertView.findViewById(R.id.left_tv);
			 vh.price_ll=(LinearLayout) convertView.findViewById(R.id.price_ll);
			 vh.goods_rl=(RelativeLayout) convertView.findViewById(R.id.goods_rl);
			 
			 convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		final MyOrderBean.MyOrder myOrder = list.get(position);
		GlideImgManager.glideLoader(context, myOrder.headRealPath, R.drawable.round_bg, R.drawable.round_bg, vh.active_iv, 1);
		// String concatenation turns a null kindName into "(null)".
		vh.kinds_name_tv.setText("("+myOrder.kindName+")");
		vh.goods_name_tv.setText(myOrder.goodsName);
		vh.create_time_tv.setText(myOrder.createDate);
		// orderType codes are "0" venue, "1" course and "2" activity. Only venue orders can show
		// the refund tag, and only when isRefund is not "0". Any other code leaves the type,
		// refund and price views as the recycled row last had them.
		final String orderType = myOrder.orderType;
		if(TextUtils.equals("0", orderType)){
			vh.type_tv.setText("场馆");
			if(TextUtils.equals("0", myOrder.isRefund)){
				vh.refund_tv.setVisibility(View.GONE);
			}else{
				vh.refund_tv.setVisibility(View.VISIBLE);
			}
			vh.price_tv.setText(myOrder.orderAmount);
		}else if(TextUtils.equals("1", orderType)){
			vh.type_tv.setText("课程");
			vh.refund_tv.setVisibility(View.GONE);
			vh.price_tv.setText(myOrder.orderAmount);
		}else if(TextUtils.equals("2", orderType)){
			vh.type_tv.setText("活动");
			vh.refund_tv.setVisibility(View.GONE);
			// For activity orders isFree picks the price text. "0" shows the amount and "1" and
			// "2" show fixed labels. Any other value leaves price_tv unchanged.
			if(TextUtils.equals("0", myOrder.isFree)){
				vh.price_tv.setText(myOrder.orderAmount);
			}else if(TextUtils.equals("1", myOrder.isFree)){
				vh.price_tv.setText("免费");
			}else if(TextUtils.equals("2", myOrder.isFree)){
				vh.price_tv.setText("AA制");
			}
			
		}
		
		// The left button is visible only for status "1" and "3", which are the two cases the
		// click listener below handles. For "2" and "4" it is hidden.
		final String orderStatus = myOrder.orderStatus;
		if(TextUtils.equals("0", orderStatus)){
			vh.order_state_tv.setText("未付款");
			vh.left_tv.setVisibility(View.GONE);
			vh.left_tv.setText("撤销订单");
		}else if(TextUtils.equals("1", orderStatus)){
			vh.order_state_tv.setText("未消费");
			vh.left_tv.setVisibility(View.VISIBLE);
			vh.left_tv.setText("确认订单");
		}else if(TextUtils.equals("2", orderStatus)){
			vh.order_state_tv.setText("待评价");
			vh.left_tv.setVisibility(View.GONE);
		}else if(TextUtils.equals("3", orderStatus)){
			vh.order_state_tv.setText("完成");
			vh.left_tv.setVisibility(View.VISIBLE);
			vh.left_tv.setText("删除订单");
		}else if(TextUtils.equals("4", orderStatus)){
			vh.order_state_tv.setText("交易取消");
			vh.left_tv.setVisibility(View.GONE);
			vh.left_tv.setText("删除订单");
		}
		
		// A new listener is set on each bind so it captures this row's myOrder. The status is read
		// again from myOrder at click time.
		vh.left_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TextUtils.equals("3", myOrder.orderStatus)){//处理完成订单下的删除功能
					// Posts the order id as orderId. A network failure only toasts and logs the
					// exception code and leaves the list unchanged.
					HttpUtils httpUtils = new HttpUtils();
					RequestParams params = new RequestParams();
					System.out.println("订单id"+myOrder.id);
					params.addBodyParameter("orderId", myOrder.id);
					httpUtils.send(HttpRequest.HttpMethod.POST, Url.DELETE_ORDER_URL, params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException exception, String msg) {
							ToastUtils.showToastInThread(context, "连接服务器失败，错误码"+exception.getExceptionCode());
							ToastUtils.printMsg("连接服务器失败，错误码"+exception.getExceptionCode());
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							ToastUtils.printMsg("取消或者撤销订单json"+responseInfo.result);
							parseDeleteOrder(responseInfo.result);
						}
										
						private void parseDeleteOrder(String result) {
							Gson gson = new Gson();
							// Gson returns null for an empty body, and then nothing happens.
							// resultFlg "1" means success; any other value shows resultMsg.
							ResultBean resultBean = gson.fromJson(result, ResultBean.class);
							if(resultBean != null){
								if(TextUtils.equals("1", resultBean.resultFlg)){//撤销或者删除订单成功
									// Removes the order object captured at bind time rather than
									// an index, then redraws the list from the shared list.
									list.remove(myOrder);
									notifyDataSetChanged();
								}else{
									ToastUtils.showToastInThread(context, resultBean.resultMsg);
								}
							}
						}
					});
					
				}else if(TextUtils.equals("1", myOrder.orderStatus)){
					// Request code 1000 lets the fragment recognise this result. The order id
					// travels under Constant.ORDER_ID.
					Intent intent = new Intent(context,ConfirmConsumptionActivity.class);
					intent.putExtra(Constant.ORDER_ID, myOrder.id);
					fragment.startActivityForResult(intent, 1000);
				}
			}
		});
		vh.goods_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Uses the orderType captured at bind time. An unknown type does nothing on tap.
				if(TextUtils.equals("0", orderType)){
					Intent intent = new Intent(context,VenueOrderDetailActivity.class);
					intent.putExtra(Constant.ORDER_ID, myOrder.id);
					fragment.startActivity(intent);
				}else if(TextUtils.equals("1", orderType)){
					Intent intent = new Intent(context,CourseOrderDetailActivity.class);
					intent.putExtra(Constant.ORDER_ID, myOrder.id);
					fragment.startActivity(intent);
				}else if(TextUtils.equals("2", orderType)){
					Intent intent = new Intent(context,ActiveOrderDetailActivity.class);
					intent.putExtra(Constant.ORDER_ID, myOrder.id);
					fragment.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}

	
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder{
		public	 ImageView active_iv;
		public TextView type_tv;
		public TextView kinds_name_tv;
		public TextView create_time_tv;
		public TextView price_tv;
		public TextView left_tv;
		public TextView order_state_tv;
		public TextView refund_tv;
		public TextView goods_name_tv;
		public LinearLayout price_ll;
		public RelativeLayout goods_rl;
	}
	
}
