/*
 * Shows one activity's details loaded by id from the launching intent, and lets the user favorite
 * it or go on to book it. onCreate shows the loading dialog and starts the detail request. It also
 * asks for the favorite state when a member id is stored. Responses are parsed with Gson: the
 * detail fills the text views and image list, and favorite replies set the selected state of the
 * star icon. Booking reads the loaded activeDetail and the displayed start and end texts, so it
 * only does anything after the detail response has arrived.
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
import android.widget.ScrollView;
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
import com.altafen.sport.adapter.MySimpleImageAdapter1;
import com.altafen.sport.bean.ActiveDetailBean;
import com.altafen.sport.bean.ResultBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.glide.GlideImgManager;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.utils.XUtilsHelper;
import com.altafen.sport.widget.LoadDialog;
import com.altafen.sport.constant.Url;

import java.util.List;

/**
 * 活动详情
 */
public class ActiveDetailActivity extends SupportActivity implements View.OnClickListener {

	@ViewInject(R.id.back_iv)
	private ImageView back_iv;

	@ViewInject(R.id.favorite_iv)
	private ImageView favorite_iv;

	@ViewInject(R.id.share_iv)
	private ImageView share_iv;

	@ViewInject(R.id.booking_ll)
	private LinearLayout booking_ll;

	@ViewInject(R.id.active_iv)
	private ImageView active_iv;

	@ViewInject(R.id.active_name_tv)
	private TextView active_name_tv;

	@ViewInject(R.id.price_tv)
	private TextView price_tv;

	// 开始时间;
	@ViewInject(R.id.start_date_tv)
	private TextView start_date_tv;

	// 结束时间
	@ViewInject(R.id.end_date_tv)
	private TextView end_date_tv;

	@ViewInject(R.id.active_address_tv)
	private TextView active_address_tv;

	// 活动简介
	@ViewInject(R.id.introduction_tv)
	private TextView introduction_tv;

	@ViewInject(R.id.telephone_tv)
	private TextView telephone_tv;

	@ViewInject(R.id.stop_time_tv)
	private TextView stop_time_tv;

	// 可报名人数
	@ViewInject(R.id.active_num_tv)
	private TextView active_num_tv;

	// 预订须知
	@ViewInject(R.id.remark_tv)
	private TextView remark_tv;

	@ViewInject(R.id.img_lv)
	private ListView img_lv;

	/**
	 * Null until a detail response with resultFlg "1" carries resultData; the booking click checks
	 * it to tell whether loading has finished.
	 */
	private ActiveDetailBean.ActiveDetail activeDetail;

	/**
	 * Read from preferences in onCreate and read again in the favorite click when empty, so a
	 * login made after opening this screen is picked up.
	 */
	private String memberId;

	private MySimpleImageAdapter1 adapter;

	private String activeId;

	/**
	 * Sent as the "type" body parameter with both the favorite-state query and the add-favorite
	 * request.
	 */
	private String type = "2";

	/**
	 * Non-empty only when the caller passed the Constant.FAVORITE extra; it decides whether
	 * leaving this screen sets result code 101.
	 */
	private String favorite;

	private LoadDialog dialog;

	// 真实图景字样
	@ViewInject(R.id.real_view_tv)
	private TextView real_view_tv;

	@ViewInject(R.id.sv)
	private ScrollView sv;

	private Context context;

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_detail);

		context = this;

		ViewUtils.inject(this);

		memberId = SharedPreferencesUtil.read(context, "id");

		intent = getIntent();

		activeId = intent.getStringExtra("active_id");

		// 其他界面的跳转标识;
		favorite = intent.getStringExtra(Constant.FAVORITE);

		// The dialog is dismissed only by dialogDismiss, which runs from the detail request's
		// failure callback or at the start of parsing its response.
		dialog = new LoadDialog(context, true, "正在请求数据...");

		dialog.show();

		requestData();

		// The favorite state is only queried for a stored member; otherwise the star keeps its
		// default unselected look.
		if (!TextUtils.isEmpty(memberId)) {

			requestIsFavorite();
		}

		registerListener();

	}

	private void requestIsFavorite() {
		HttpUtils httpUtils = XUtilsHelper.getInstance(context);

		RequestParams params = new RequestParams();

		ToastUtils.printMsg(memberId + "##" + activeId);

		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("type", type);
		params.addBodyParameter("dataId", activeId);

		httpUtils.send(HttpRequest.HttpMethod.POST, Url.IS_FAVORITE_URL, params,
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String arg1) {

				ToastUtils.showToastInThread(context, "连接服务器失败，异常码" + exception.getExceptionCode());

				ToastUtils.printMsg("连接服务器失败，异常码" + exception.getExceptionCode());

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				ToastUtils.printMsg("收藏信息json" + responseInfo.result);

				parseIsFavorite(responseInfo.result);
			}
		});
	}

	/**
	 * Only resultFlg "1" (selected) and "2" (unselected) change the star; any other flag, or a
	 * null parse result, leaves it as it was.
	 */
	protected void parseIsFavorite(String result) {
		Gson gson = new Gson();

		ResultBean resultBean = gson.fromJson(result, ResultBean.class);

		if (null != resultBean) {

			if (TextUtils.equals("1", resultBean.resultFlg)) {

				favorite_iv.setSelected(true);

			} else if (TextUtils.equals("2", resultBean.resultFlg)) {

				favorite_iv.setSelected(false);

			}
		}

	}

	private void requestData() {
		HttpUtils httpUtils = XUtilsHelper.getInstance(context);

		RequestParams params = new RequestParams();

		params.addBodyParameter("ActivityId", activeId);

		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.ACTIVE_DETAIL_URL, params,
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String s) {
				ToastUtils.showToastInThread(context, "连接服务器失败，异常码" + exception.getExceptionCode());

				ToastUtils.printMsg("活动详情连接服务器失败，异常码" + exception.getExceptionCode());

				dialogDismiss();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				ToastUtils.printMsg("活动详情的json" + responseInfo.result);

				parseActiveDetail(responseInfo.result);

			}
		});

	}

	/**
	 * The dialog is dismissed before parsing, so a malformed reply still clears it.
	 */
	protected void parseActiveDetail(String result) {
		dialogDismiss();

		Gson gson = new Gson();

		ActiveDetailBean activeDetailBean = gson.fromJson(result, ActiveDetailBean.class);

		if (null != activeDetailBean) {// 解析json正确
			// Remarks are applied even when resultFlg is not "1", because this runs before the
			// flag check.
			List<String> remarkList = activeDetailBean.remarkList;
			if (null != remarkList && remarkList.size() > 0) {

				String remark = "";
				// Entries are joined with no separator, e.g. ["a", "b"] becomes "ab".
				for (String data : remarkList) {
					remark = remark + data;
				}
				remark_tv.setText(remark);
			}

			if (TextUtils.equals("1", activeDetailBean.resultFlg)) {

				activeDetail = activeDetailBean.resultData;

				if (null != activeDetail) {
					fillData(activeDetail);
				}

			} else {
				ToastUtils.showToastInThread(context, activeDetailBean.resultMsg);
			}

			// The image list is handled apart from resultFlg, so images can show while the detail
			// failed.
			List<ActiveDetailBean.FileData> fileDataList = activeDetailBean.fileDataList;

			if (null != fileDataList && fileDataList.size() > 0) {

				adapter = new MySimpleImageAdapter1(context, fileDataList);

				// Filling the list can move the scroll position, so scrolling back to the top
				// follows it.
				img_lv.setAdapter(adapter);

				// 滑到顶部
				sv.smoothScrollTo(0, 0);
			} else {

				// Without images the "real view" caption is hidden too.
				real_view_tv.setVisibility(View.GONE);

			}

		} else {
			ToastUtils.showToastInThread(context, "返回的json格式有误");
		}

	}

	private void dialogDismiss() {
		if (null != dialog) {
			dialog.dismiss();
		}
	}

	private void fillData(ActiveDetailBean.ActiveDetail mActiveInfoBean) {

		// The image is loaded through Glide with round_bg as both placeholder and error drawable.
		GlideImgManager.glideLoader(context, mActiveInfoBean.activityRealPath, R.drawable.round_bg,
				R.drawable.round_bg, active_iv, 1);

		active_name_tv.setText(mActiveInfoBean.activityName);

		// isFree "1" shows free, "0" shows the price with a yuan sign, and "2" shows AA split; any
		// other value leaves price_tv unchanged.
		if (TextUtils.equals("1", mActiveInfoBean.isFree)) {
			price_tv.setText("免费");

		} else if (TextUtils.equals("0", mActiveInfoBean.isFree)) {
			price_tv.setText("¥" + mActiveInfoBean.activityPrice);
		} else if (TextUtils.equals("2", mActiveInfoBean.isFree)) {
			price_tv.setText("AA制");
		}

		// 活动结束时间
		String end_data_time = mActiveInfoBean.endDate;
		String start_data_time = mActiveInfoBean.startDate;

		String stop_time;

		// Both strings are expected as "date time" separated by one space. For example, start "X
		// 09:00" and end "X 17:00" share the date part X, so the end view shows just "17:00". If
		// either string is empty, the end view is blank.
		if (!TextUtils.isEmpty(end_data_time) && !TextUtils.isEmpty(start_data_time)) {
			// 如果在同一天，则结束时间只显示时刻部分
			String[] start_data_time_array = start_data_time.split(" ");

			String[] end_data_time_array = end_data_time.split(" ");

			if (TextUtils.equals(start_data_time_array[0], end_data_time_array[0])) {

				stop_time = end_data_time_array[1];

			} else {
				stop_time = end_data_time;
			}
		} else {
			stop_time = "";
		}

		// 开始时间;
		start_date_tv.setText(start_data_time);

		// 结束时间
		end_date_tv.setText(stop_time);

		active_address_tv.setText(mActiveInfoBean.activityAddress);

		introduction_tv.setText(mActiveInfoBean.activityIntroduce);

		// 截止时间
		stop_time_tv.setText(mActiveInfoBean.enrollDate);

		// 活动名额
		active_num_tv.setText(mActiveInfoBean.activityCount);

		// 活动电话
		telephone_tv.setText(mActiveInfoBean.contactsPhone);

	}

	private void registerListener() {
		// Only the back button, booking row and favorite star get this listener; share_iv gets
		// none here.
		back_iv.setOnClickListener(this);

		booking_ll.setOnClickListener(this);

		favorite_iv.setOnClickListener(this);

	}

	/**
	 * Posts the same member, type and data id as the favorite-state query; the reply decides
	 * whether the star ends up selected or cleared.
	 */
	private void addFavorite() {

		HttpUtils httpUtils = XUtilsHelper.getInstance(context);

		RequestParams params = new RequestParams();

		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("type", type);
		params.addBodyParameter("dataId", activeId);

		httpUtils.send(HttpRequest.HttpMethod.POST, Url.ADD_FAVORITE_URL, params,
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String arg1) {

				ToastUtils.showToastInThread(context, "连接服务器失败，异常码" + exception.getExceptionCode());

				ToastUtils.printMsg("连接服务器失败，异常码" + exception.getExceptionCode());

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				ToastUtils.printMsg(responseInfo.result);

				parseFavorite(responseInfo.result);

			}
		});

	}

	protected void parseFavorite(String result) {
		Gson gson = new Gson();

		ResultBean resultBean = gson.fromJson(result, ResultBean.class);

		if (null != resultBean) {
			// The changed flag is written whenever the reply parses, whatever resultFlg is, so
			// other screens reading it will reload favorites.
			SharedPreferencesUtil.write(context, Constant.IS_FAVORITE_CHANGED, "1");
			if (TextUtils.equals("1", resultBean.resultFlg)) {
				// 收藏成功;
				favorite_iv.setSelected(true);
				ToastUtils.showToastInThread(context, resultBean.resultMsg);

			} else if (TextUtils.equals("2", resultBean.resultFlg)) {
				// 二次收藏的取消;
				favorite_iv.setSelected(false);

				ToastUtils.showToastInThread(context, resultBean.resultMsg);

			} else {

				ToastUtils.showToastInThread(context, resultBean.resultMsg);
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:

			// When the favorite extra was given, result code 101 lets the caller know to refresh.
			if (TextUtils.isEmpty(favorite)) {
				finish();

			} else {
				setResult(101);
				finish();

			}

			break;

		case R.id.favorite_iv:

			// The id is read again so that returning from LoginActivity without reopening this
			// screen still allows favoriting.
			if (TextUtils.isEmpty(memberId)) {
				memberId = SharedPreferencesUtil.read(context, "id");
			}

			if (TextUtils.isEmpty(memberId)) {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
				return;
			}

			addFavorite();
			break;

		case R.id.booking_ll: {
			// A click before the detail has loaded is ignored.
			if (null == activeDetail) {// 在网速较差的情况下,是否已经请求完成;

			} else {
				// This local id shadows the field and is always read fresh from preferences.
				String memberId = SharedPreferencesUtil.read(context, "id");
				if (TextUtils.isEmpty(memberId)) {// 为空，跳转至登录界面;

					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);

				} else if (TextUtils.equals(memberId, activeDetail.userId)) {// 报名人员不可以是本人;
					ToastUtils.showToastInThread(context, "不能预约自己发布的活动！！！");
				} else {// 非本人进行报名;

					Intent intent = new Intent(context, ConfirmActiveOrderActivity.class);

					intent.putExtra("icon", activeDetail.activityRealPath);

					intent.putExtra(Constant.ACTIVE_NAME, activeDetail.activityName);

					intent.putExtra(Constant.ACTIVE_COUNT, activeDetail.activityCount);

					// The time passed on is built from the displayed texts, so a same-day end time
					// appears as time only, e.g. "X 09:00-17:00".
					String start_time = start_date_tv.getText().toString().trim();

					String end_time = end_date_tv.getText().toString().trim();

					intent.putExtra(Constant.ACTIVE_TIME, start_time + "-" + end_time);

					intent.putExtra(Constant.ADDRESS, activeDetail.activityAddress);

					intent.putExtra(Constant.ORDER_PRICE, activeDetail.activityPrice);

					intent.putExtra("is_free", activeDetail.isFree);

					intent.putExtra("active_id", activeDetail.id);

					startActivity(intent);
				}
			}
			break;
		}

		default:
			break;
		}

	}

	// back进行处理
	@Override
	public void onBackPressed() {

		// Same result handling as the back icon, so both ways of leaving report 101 to a caller
		// that passed the favorite extra.
		if (TextUtils.isEmpty(favorite)) {
			finish();

		} else {
			setResult(101);
			finish();
		}

		super.onBackPressed();
	}
}
