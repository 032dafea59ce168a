/*
 * Confirms a venue booking: reads the slot string, date, sport kind, address, price, member id and
 * court names from the Intent, and turns the slots into one list row per court showing merged hour
 * ranges. On pay it checks the contact fields, posts the raw slot string to create the order under
 * a LoadDialog, and on success opens CashActivity for result 600. When that returns 601, this
 * screen also returns 601 and closes. The dialog field is shared by submitOrderData, the callbacks
 * and onBackPressed through dialogDismiss.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.altafen.sport.adapter.MyVenueOrderInfoAdapter;
import com.altafen.sport.bean.SubmitOrderResultBean;
import com.altafen.sport.bean.VenueSelectTimeBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.utils.MobileUtils;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.widget.LoadDialog;
import com.altafen.sport.constant.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 确认场馆订单页面
 * 
 */
public class ConfirmVenueOrderActivity extends SupportActivity implements
		View.OnClickListener {

	@ViewInject(R.id.back_iv)
	private ImageView back_iv;// 返回
	@ViewInject(R.id.pay_btn)
	private Button pay_btn;// 去支付

	@ViewInject(R.id.kind_name_title_tv)
	private TextView kind_name_title_tv;// 运动类型标题
	@ViewInject(R.id.kinds_name_tv)
	private TextView kinds_name_tv;// 运动类型
	@ViewInject(R.id.address_tv)
	private TextView address_tv;// 场馆地址
	@ViewInject(R.id.total_price_tv)
	private TextView total_price_tv;// 所需支付价格
	@ViewInject(R.id.constacts_et)
	private TextView constacts_et;// 定场运动人
	@ViewInject(R.id.phone_et)
	private TextView phone_et;// 定场联系电话
	@ViewInject(R.id.order_info_lv)
	private ListView order_info_lv;// 订单信息列表

	private Context context;
	private String orderPrice;
	private String memberId;
	/**
	 * Slot string in the form "court:hour,hour;court:hour", with whole-number hours. It is parsed
	 * for display and also sent as-is as cuttings.
	 */
	private String venueOrderStr;
	private String selectDate;
	private String kindsName;
	private String address;
	private MyVenueOrderInfoAdapter adapter;
	/**
	 * Court names in the form "key#name##key#name"; the keys match the court ids in venueOrderStr.
	 */
	private String venueNo;
	/**
	 * Filled in fillData and used to turn each court id in the slot string into its name; an id
	 * with no entry gives a null venueNo.
	 */
	private HashMap<String, String> venueNoMap = new HashMap<String, String>();
	/**
	 * Created for each submit and kept so that dialogDismiss can close it later.
	 */
	private LoadDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_venue_order);
		context = this;
		ViewUtils.inject(this);
		Intent intent = getIntent();
		memberId = intent.getStringExtra("id");
		venueOrderStr = intent.getStringExtra("venue_order_str");
		selectDate = intent.getStringExtra(Constant.SELECT_DATE);
		kindsName = intent.getStringExtra(Constant.KINDS_NAME);
		address = intent.getStringExtra(Constant.ADDRESS);
		orderPrice = intent.getStringExtra(Constant.ORDER_PRICE);
		venueNo = intent.getStringExtra(Constant.VENUENO);
		System.out.println("场馆号：" + venueNo);
		// 填充数据
		fillData();
		// 注册监听器
		registerListener();

	}

	/**
	 * 注册监听器
	 */
	private void registerListener() {
		back_iv.setOnClickListener(this);
		pay_btn.setOnClickListener(this);
	}

	/**
	 * 填充数据
	 */
	private void fillData() {
		// kindsName must be non-null and non-empty, since its first character becomes the title.
		kind_name_title_tv.setText(kindsName.substring(0, 1));
		kinds_name_tv.setText(kindsName);
		address_tv.setText(address);
		total_price_tv.setText("¥" + orderPrice);
		if (!TextUtils.isEmpty(venueNo)) {
			// For example, "5#A##6#B" gives {5=A, 6=B}. Each piece needs a "#", because split[1]
			// is read.
			String[] venueNos = venueNo.split("##");
			for (String string : venueNos) {
				String[] split = string.split("#");
				venueNoMap.put(split[0], split[1]);
			}
		}
		List<VenueSelectTimeBean> venueSelectTimeList = new ArrayList<VenueSelectTimeBean>();
		System.out.println("venueOrderStr:"+venueOrderStr);
		if (!TextUtils.isEmpty(venueOrderStr)) {
			String[] venueOrders = venueOrderStr.split(";");// 场地1:时间1,时间2;场地2:时间1,时间2
			for (String string : venueOrders) {
				String times = "";
				VenueSelectTimeBean venueSelectTimeBean = new VenueSelectTimeBean();
				String[] split = string.split(":");
				venueSelectTimeBean.venueNo = venueNoMap.get(split[0]);
				String[] split2 = split[1].split(",");
				// start is the first hour of the current run of consecutive hours and x is its
				// last hour; -1 means no run has started yet.
				int start = -1;
				int x=-1;
				String timeRanges="";
				// With several hours, runs of consecutive hours are merged into one range each.
				// For example, "9,10,11,14" becomes "9:00--12:00,14:00--15:00". The end of each
				// range is the last hour plus one, and a run is written out when a gap appears or
				// when the last hour is reached.
				if(split2.length!=1){
					for (int i = 0; i < split2.length; i++) {
						int ii = Integer.parseInt(split2[i]);
							if(start ==-1){
								start = ii;
								x=ii;
							}else if(ii==x+1){//判断是否连续
								x=ii;
								// When the list ends inside a run, the run is closed here. For
								// example, "9,10" becomes "9:00--11:00".
								if(i == split2.length-1){//将最后的时间添加进来
									x=x+1;
									System.out.println(start+":00"+"--"+x+":00");
									timeRanges += (start+":00"+"--"+x+":00"+",");
									start = ii;
									x=ii;
								}
							}else{//记录前面已连续的时间，重新赋值
								// The hour broke the run, so the previous run is written out and a
								// new one starts at this hour. If this is the last hour, it is
								// written alone, for example 14 gives "14:00--15:00".
								x=x+1;
								System.out.println(start+":00"+"--"+x+":00");
								timeRanges += (start+":00"+"--"+x+":00"+",");
								start = ii;
								x=ii;
								if(i == split2.length-1){//将最后的时间添加进来
									x=x+1;
									timeRanges += (start+":00"+"--"+x+":00"+",");
								}
							}
					}
					// Drops the trailing comma that every range carries.
					venueSelectTimeBean.time = timeRanges.substring(0, timeRanges.length()-1);
				}else{
					// A single hour becomes a one-hour range, for example "8" gives "8:00--9:00".
					int ii = Integer.parseInt(split2[0])+1;
					timeRanges += (split2[0]+":00"+"--"+ii+":00"+",");
					venueSelectTimeBean.time = timeRanges.substring(0, timeRanges.length()-1);
				}
				venueSelectTimeBean.selectDate = selectDate;
				for (String s : split2) {
					int i = Integer.parseInt(s);
					int ii = i+1;
					if(i==23){
						ii = 0;
					}
					times = times + (i + ":00-"+ii+":00" + ",");
				}
				venueSelectTimeList.add(venueSelectTimeBean);
			}
		}
		// With an empty slot string the list is simply empty.
		adapter = new MyVenueOrderInfoAdapter(context, venueSelectTimeList);
		order_info_lv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:// 返回
			finish();
			break;
		case R.id.pay_btn:// 去支付
			checkContent();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查内容
	 */
	private void checkContent() {
		// Same checks as before sending: the contact must not be blank and the phone must pass
		// MobileUtils.isMobileNO. A failed check shows a toast and sends nothing.
		String contact = constacts_et.getText().toString().trim();
		if (TextUtils.isEmpty(contact)) {
			ToastUtils.showToastInThread(context, "请输入联系人姓名");
		} else {
			String telephone = phone_et.getText().toString().trim();
			if (!MobileUtils.isMobileNO(telephone)) {
				ToastUtils.showToastInThread(context, "请输入正确的手机号码");
			} else {
				// 提交场馆订单信息
				submitOrderData(contact, telephone);
			}
		}
	}

	/**
	 * 提交场馆订单信息 参数：cuttings 场地时间段 memberId 会员id selectDate 日期
	 * contact 联系人 telephone 电话
	 */
	private void submitOrderData(String contact, String telephone) {
		dialog = new LoadDialog(context, false, "正在提交数据，请稍候...");
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The server gets the original slot string, not the merged ranges built for display.
		params.addBodyParameter("cuttings", venueOrderStr);
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("selectDate", selectDate);
		params.addBodyParameter("contact", contact);
		params.addBodyParameter("telephone", telephone);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.CREATE_VENUE_ORDER_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.printMsg("提交场馆订单错误码" + arg0.getExceptionCode());
						ToastUtils.showToastInThread(context, "连接服务器失败，错误码"
								+ arg0.getExceptionCode());
						dialogDismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ToastUtils.printMsg("提交场馆订单json" + arg0.result);
						// The dialog is closed before parsing, so it is gone whichever branch
						// parseJson takes.
						dialogDismiss();
						// 解析json
						parseJson(arg0.result);
					}
				});
	}

	protected void dialogDismiss() {
		// The dialog is null before the first submit, and the isShowing check keeps an already
		// closed dialog from being dismissed again.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 解析json
	 * 
	 * @param result
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		SubmitOrderResultBean orderResultBean = gson.fromJson(result,
				SubmitOrderResultBean.class);
		if (orderResultBean != null) {
			// 返回码为1表示成功，否则弹出吐司
			if (TextUtils.equals("1", orderResultBean.resultFlg)) {
				// 跳去支付页面
				Intent intent = new Intent(this, CashActivity.class);
				intent.putExtra(Constant.ORDER_ID, orderResultBean.resultData);//订单id
				intent.putExtra(Constant.ORDER_PRICE, orderPrice);//订单金额
				intent.putExtra("venus_id", "1");//用于区分属于场馆订单
				// Request code 600 is matched in onActivityResult below.
				startActivityForResult(intent, 600);
			} else {
				ToastUtils.showToastInThread(context, orderResultBean.resultMsg);
			}
		} else {
			ToastUtils.printMsg("返回的json格式有误");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Closes a dialog that may still be showing when the user leaves mid-request.
		dialogDismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the 600/601 pair is passed on: returning 601 lets this screen's own caller close as
		// well. Any other result leaves this screen open.
		if(requestCode == 600 && resultCode == 601 ){
			//关闭当前页面
			setResult(601);
			finish();
		}
	}
}
