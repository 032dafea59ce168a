/*
 * Confirms sign-up for an activity whose details arrive as intent extras from the launching
 * screen. fillData shows those details, and the isFree code sets both the price text and the
 * amount that will be posted. Submitting checks login, contact name and mobile number in that
 * order before posting the order. On success, a zero amount finishes with a toast, and any other
 * amount opens CashActivity with the returned order id.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.altafen.sport.bean.SubmitOrderResultBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.glide.GlideImgManager;
import com.altafen.sport.utils.MobileUtils;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

/**
 * 报名参加活动页面
 */
public class ConfirmActiveOrderActivity extends SupportActivity implements
		View.OnClickListener {
	private Context context;

	@ViewInject(R.id.active_iv)
	private ImageView active_iv;

	@ViewInject(R.id.active_name_tv)
	private TextView active_name_tv;

	@ViewInject(R.id.active_num_tv)
	private TextView active_num_tv;

	@ViewInject(R.id.start_date_tv)
	private TextView start_date_tv;

	@ViewInject(R.id.active_address_tv)
	private TextView active_address_tv;

	@ViewInject(R.id.constacts_et)
	private EditText constacts_et;

	@ViewInject(R.id.phone_et)
	private EditText phone_et;

	@ViewInject(R.id.total_price_tv)
	private TextView total_price_tv;

	@ViewInject(R.id.submit_btn)
	private Button submit_btn;

	@ViewInject(R.id.back_iv)
	private ImageView back_iv;

	/**
	 * Starts as the price extra; fillData replaces it with "0" for free ("1") or AA ("2")
	 * activities. It is both the posted orderAmount and the value that decides between finishing
	 * and paying.
	 */
	private String activePrice;

	private String activeId;

	/**
	 * Only "0", "1" and "2" are handled; any other value leaves the price text unset and the price
	 * as passed.
	 */
	private String isFree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_active_order);
		ViewUtils.inject(this);
		context = this;
		Intent intent = getIntent();
		String iconUrl = intent.getStringExtra("icon");
		String activeName = intent.getStringExtra(Constant.ACTIVE_NAME);
		String activeCount = intent.getStringExtra(Constant.ACTIVE_COUNT);
		String activeTime = intent.getStringExtra(Constant.ACTIVE_TIME);
		String address = intent.getStringExtra(Constant.ADDRESS);
		activePrice = intent.getStringExtra(Constant.ORDER_PRICE);
		isFree = intent.getStringExtra("is_free");
		activeId = intent.getStringExtra("active_id");
		fillData(iconUrl, activeName, activeCount, activeTime, address);
		registerListener();
	}

	private void registerListener() {
		back_iv.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
	}

	private void fillData(String iconUrl, String activeName,
			String activeCount, String activeTime, String address) {
		GlideImgManager.glideLoader(context, iconUrl, R.drawable.round_bg,
				R.drawable.round_bg, active_iv, 1);
		active_name_tv.setText(activeName);
		active_num_tv.setText(activeCount);
		start_date_tv.setText(activeTime);
		active_address_tv.setText(address);

		// For example, isFree "0" with price "50" shows "¥ 50" and posts 50, while isFree "1"
		// shows "免费" and posts "0".
		if (TextUtils.equals("0", isFree)) {
			total_price_tv.setText("¥ " + activePrice);
		} else if (TextUtils.equals("1", isFree)) {
			total_price_tv.setText("免费");
			activePrice = "0";
		} else if (TextUtils.equals("2", isFree)) {
			total_price_tv.setText("AA制");
			activePrice = "0";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.submit_btn:
			checkContent();
			break;
		}
	}

	/**
	 * Checks stop at the first failure: a missing member id opens the login screen, an empty
	 * trimmed contact name or a number that MobileUtils rejects shows a toast, and only input that
	 * passes every check is submitted.
	 */
	private void checkContent() {
		String memberId = SharedPreferencesUtil.read(context, "id");
		if (TextUtils.isEmpty(memberId)) {
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
		} else {
			String contact = constacts_et.getText().toString().trim();
			if (TextUtils.isEmpty(contact)) {
				ToastUtils.showToastInThread(context, "请输入联系人姓名");
			} else {
				String telephone = phone_et.getText().toString().trim();
				if (!MobileUtils.isMobileNO(telephone)) {
					ToastUtils.showToastInThread(context, "请输入正确的手机号码");
				} else {
					submitOrderData(contact, telephone, memberId);
				}
			}
		}
	}

	private void submitOrderData(String contact, String telephone,
			String memberId) {
		// Uses a fresh HttpUtils for this request, not the helper instance used elsewhere.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("contact", contact);
		params.addBodyParameter("telephone", telephone);
		params.addBodyParameter("goodsId", activeId);
		// Sends the adjusted price, so free and AA sign-ups post "0".
		params.addBodyParameter("orderAmount", activePrice);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.CREATE_ACTIVE_ORDER_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.printMsg("生成活动订单异常码"
								+ error.getExceptionCode());
						ToastUtils.showToastInThread(context, "连接服务器失败，错误码"
								+ error.getExceptionCode());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseinfo) {
						ToastUtils.printMsg("生成活动订单json"
								+ responseinfo.result);
						parseJson(responseinfo.result);
					}
				});
	}

	/**
	 * With flag "1", an amount of exactly "0" finishes this screen. Any other amount keeps the
	 * screen open and starts CashActivity with resultData as the order id. For example, a paid
	 * activity at "50" goes to payment with amount "50", while a free one ends with the success
	 * toast.
	 */
	protected void parseJson(String json) {
		Gson gson = new Gson();

		SubmitOrderResultBean resultbean = gson.fromJson(json,
				SubmitOrderResultBean.class);

		if (resultbean != null) {
			if (TextUtils.equals("1", resultbean.resultFlg)) {
				// 创建成功
				if (TextUtils.equals("0", activePrice)) {
					ToastUtils.showToastInThread(context, "报名成功");
					finish();
				} else {
					Intent intent = new Intent(context, CashActivity.class);
					intent.putExtra(Constant.ORDER_ID, resultbean.resultData);
					intent.putExtra(Constant.ORDER_PRICE, activePrice);
					startActivity(intent);
				}
			} else {
				// Non-success flags only show the server's message, and the user can submit again.
				ToastUtils.showToastInThread(context, resultbean.resultMsg);
			}
		} else {
			// A null parse result is only logged, with no message to the user.
			ToastUtils.printMsg("json串格式有误");
		}
	}
}
