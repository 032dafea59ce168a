/*
 * Shows one venue's details for the venus_id passed in the launching Intent. onCreate injects the
 * views and posts that id to the detail endpoint. If a member id is stored, it also asks the
 * favorite endpoint whether this venue is already saved. The callbacks hand the JSON to parseJson
 * and parseIsFavorite, which fill the views and set the favorite icon. Tapping a day in the week
 * strip checks login and ownership, then opens VenusSelectActivity for a result, and a 601 result
 * is passed up to this screen's caller. The favorite icon posts to the add-favorite endpoint, and
 * the reply's flag sets the icon's selected state.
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
import com.altafen.sport.adapter.MySimpleImageAdapter;
import com.altafen.sport.adapter.MyVenusDetailAdapter;
import com.altafen.sport.app.MyApplication;
import com.altafen.sport.bean.ResultBean;
import com.altafen.sport.bean.VenusDetailBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.glide.GlideImgManager;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.utils.XUtilsHelper;
import com.altafen.sport.widget.HorizontalScrollViewAdapter;
import com.altafen.sport.widget.MyHorizontalScrollView;
import com.altafen.sport.constant.Url;

import java.util.List;

/**
 * 场馆详情
 */
public class VenusDetailActivity extends SupportActivity implements
		View.OnClickListener {

	@ViewInject(R.id.back_iv)
	private ImageView back_iv;

	@ViewInject(R.id.sv)
	private ScrollView sv;

	@ViewInject(R.id.venus_iv)
	private ImageView venus_iv;

	@ViewInject(R.id.venus_name_tv)
	private TextView venus_name_tv;

	@ViewInject(R.id.refund_info_tv)
	private TextView refund_info_tv;

	@ViewInject(R.id.kinds_name_tv)
	private TextView kinds_name_tv;

	@ViewInject(R.id.kinds_bottom_tv)
	private TextView kinds_bottom_tv;

	@ViewInject(R.id.note_tv)
	private TextView note_tv;

	@ViewInject(R.id.favorite_iv)
	private ImageView favorite_iv;

	@ViewInject(R.id.share_iv)
	private ImageView share_iv;

	@ViewInject(R.id.phone_tv)
	private TextView phone_tv;

	@ViewInject(R.id.address_tv)
	private TextView address_tv;

	@ViewInject(R.id.subway_info_tv)
	private TextView subway_info_tv;

	@ViewInject(R.id.bus_info_tv)
	private TextView bus_info_tv;

	@ViewInject(R.id.field_facility_lv)
	private ListView field_facility_lv;

	@ViewInject(R.id.venus_service_lv)
	private ListView venus_service_lv;

	@ViewInject(R.id.img_lv)
	private ListView img_lv;

	@ViewInject(R.id.bus_ll)
	private LinearLayout bus_ll;

	@ViewInject(R.id.subway_ll)
	private LinearLayout subway_ll;

	@ViewInject(R.id.refund_info_ll)
	private LinearLayout refund_info_ll;

	@ViewInject(R.id.remark_tv)
	private TextView remark_tv;

	@ViewInject(R.id.gallery_ll)
	private LinearLayout gallery_ll;

	private Context context;

	/**
	 * Read from shared preferences key "id" in onCreate and read again on the favorite and day
	 * clicks, so a login finished in LoginActivity is picked up without recreating this screen.
	 */
	private String memberId;
	private String venusId;

	/**
	 * One field serves both the facility list and the service list; each ListView keeps the
	 * adapter instance that was set on it.
	 */
	private MyVenusDetailAdapter adapter;

	@ViewInject(R.id.horizontalScrollView)
	private MyHorizontalScrollView horizontalScrollView;

	private HorizontalScrollViewAdapter hAdapter;

	private MySimpleImageAdapter imgAdapter;

	/**
	 * Sent as "type" together with dataId = venusId in both the is-favorite and the add-favorite
	 * requests.
	 */
	private String type = "0";

	/**
	 * Extra stored under Constant.FAVORITE; when it is non-empty, leaving the screen sets result
	 * 101 for the caller.
	 */
	private String favorite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venus_detail);
		context = this;
		memberId = SharedPreferencesUtil.read(context, "id");
		// Must follow setContentView so the @ViewInject fields resolve to views of the inflated
		// layout; registerListener and the parse callbacks rely on these fields being set.
		ViewUtils.inject(this);
		Intent intent = getIntent();
		venusId = intent.getStringExtra("venus_id");
		favorite = intent.getStringExtra(Constant.FAVORITE);
		System.out.println("venusId" + venusId);
		// Without a venue id no request is sent and the views keep their layout defaults; the
		// favorite check additionally needs a stored member id.
		if (!TextUtils.isEmpty(venusId)) {
			requestData();
			if (!TextUtils.isEmpty(memberId)) {
				requestIsFavorite();
			}
		}
		registerListener();
	}

	/**
	 * Only reads the favorite state. parseIsFavorite selects or clears the icon on flags "1" and
	 * "2" and leaves it as it is for any other flag.
	 */
	private void requestIsFavorite() {
		HttpUtils httpUtils = XUtilsHelper.getInstance(context);
		RequestParams params = new RequestParams();
		ToastUtils.printMsg(memberId + "##" + venusId);
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("type", type);
		params.addBodyParameter("dataId", venusId);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.IS_FAVORITE_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.showToastInThread(context, "连接服务器失败，异常码"
								+ arg0.getExceptionCode());
						ToastUtils.printMsg("连接服务器失败，异常码"
								+ arg0.getExceptionCode());
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ToastUtils.printMsg("收藏信息json" + arg0.result);
						parseIsFavorite(arg0.result);
					}

				});
	}

	private void registerListener() {
		back_iv.setOnClickListener(this);
		favorite_iv.setOnClickListener(this);
		share_iv.setOnClickListener(this);
	}

	/**
	 * Posts the venue id as "id"; a successful reply goes to parseJson, and a failure shows and
	 * logs the xUtils exception code.
	 */
	private void requestData() {
		HttpUtils httpUtils = XUtilsHelper.getInstance(context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", venusId);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.VENUS_DETAIL_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.showToastInThread(context, "连接服务器失败，异常码"
								+ arg0.getExceptionCode());
						ToastUtils.printMsg("连接服务器失败，异常码"
								+ arg0.getExceptionCode());
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ToastUtils.printMsg("场馆详情的json" + arg0.result);
						parseJson(arg0.result);
					}
				});
	}

	/**
	 * Only resultFlg "1" fills the screen; any other flag shows resultMsg. Within resultData the
	 * detail, remarks, week strip and images are each checked separately, so a missing part leaves
	 * only its own views empty.
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		final VenusDetailBean venusDetailBean = gson.fromJson(result,
				VenusDetailBean.class);
		if (venusDetailBean != null)
			if (TextUtils.equals("1", venusDetailBean.resultFlg)) {
				VenusDetailBean.ResultData resultData = venusDetailBean.resultData;
				if (resultData != null) {
					final VenusDetailBean.ResultData.VenueDetail venueDetail = resultData.venueDetail;
					if (venueDetail != null) {
						fillVenusInfo(venueDetail);
					}
					List<String> remarkList = resultData.remarkList;
					if (remarkList != null && remarkList.size() > 0) {
						// Remarks are joined with no separator, so ["a","b"] is shown as "ab".
						String remark = "";
						for (String str : remarkList) {
							remark += str;
						}
						remark_tv.setText(remark);
					}

					// Final because the click listener below captures it and hands it to
					// VenusSelectActivity through MyApplication, not through the Intent.
					final List<VenusDetailBean.ResultData.Week> weekList = resultData.weekList;
					if (weekList != null && weekList.size() > 0) {
						hAdapter = new HorizontalScrollViewAdapter(context,
								weekList);
						horizontalScrollView.initDatas(hAdapter,
								weekList.size());
						horizontalScrollView
								.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {

									@Override
									public void onClick(View view, int position) {
										// Read again at click time so a login done after this
										// screen opened counts; with no member id the tap leads to
										// LoginActivity instead.
										memberId = SharedPreferencesUtil.read(
												context, "id");
										if (TextUtils.isEmpty(memberId)) {
											Intent intent = new Intent(context,
													LoginActivity.class);
											startActivity(intent);
										} else {
											String phone = SharedPreferencesUtil
													.read(context, "account");
											// the owner of the venue may not book it
											if(TextUtils.equals(phone,
													venueDetail.telPhone)){
												ToastUtils.showToastInThread(context, "不能购买自己的场馆");
											}else{
											Intent intent = new Intent(
													context,
													VenusSelectActivity.class);
											MyApplication myApp = (MyApplication) getApplicationContext();
											myApp.setWeekList(weekList);
											System.out.println(position);
											// position is the index of the tapped day in weekList,
											// which the next screen gets from the shared copy.
											intent.putExtra("position", position);
											intent.putExtra("venus_id",
													venusId);
											intent.putExtra(
													Constant.KINDS_NAME,
													venueDetail.kindsName);
											intent.putExtra(Constant.ADDRESS,
													venueDetail.address);
											// Request code 600 is the one onActivityResult checks.
											startActivityForResult(intent, 600);}
										}
									}
								});
					}

					List<VenusDetailBean.ResultData.FileData> fileDataList = resultData.fileDataList;
					if (fileDataList != null && fileDataList.size() > 0) {
						imgAdapter = new MySimpleImageAdapter(context,
								fileDataList);
						img_lv.setAdapter(imgAdapter);
						// Returns the outer ScrollView to the top once the image list has its
						// adapter.
						sv.smoothScrollTo(0, 0);
					}
				}

			} else {
				ToastUtils.showToastInThread(context, venusDetailBean.resultMsg);
			}
	}

	/**
	 * Loads the picture with round_bg as placeholder and error image, sets the texts, and hides
	 * rows whose data is empty.
	 */
	private void fillVenusInfo(VenusDetailBean.ResultData.VenueDetail venueDetail) {
		GlideImgManager.glideLoader(context, venueDetail.picRealPath,
				R.drawable.round_bg, R.drawable.round_bg, venus_iv, 1);
		venus_name_tv.setText(venueDetail.venueName);
		// The refund row shows only when isRefund is "1"; a refundDeadline of 24 gives
		// "提前24小时可退款".
		if (TextUtils.equals("1", venueDetail.isRefund)) {
			refund_info_ll.setVisibility(View.VISIBLE);
			refund_info_tv.setText("提前" + venueDetail.refundDeadline + "小时可退款");
		} else {
			refund_info_ll.setVisibility(View.GONE);
		}

		note_tv.setText(venueDetail.tips);
		kinds_name_tv.setText(venueDetail.kindsName);
		// 新文字还没有布局，按文字测出宽度
		int width = (int) kinds_name_tv.getPaint().measureText(kinds_name_tv.getText().toString())
				+ kinds_name_tv.getPaddingLeft() + kinds_name_tv.getPaddingRight();
		// For example, text measuring 60 px with 10 px padding on each side gives a width of 80,
		// so kinds_bottom_tv is set to 110.
		kinds_bottom_tv.setWidth(width + 30);
		phone_tv.setText(venueDetail.telephone);
		address_tv.setText(venueDetail.address);
		// The bus and subway rows are only ever hidden here; the else branches set the text and
		// leave visibility as the layout defines it.
		if (TextUtils.isEmpty(venueDetail.busInfo)) {
			bus_ll.setVisibility(View.GONE);
		} else {
			bus_info_tv.setText(venueDetail.busInfo);
		}
		if (TextUtils.isEmpty(venueDetail.subwayInfo)) {
			subway_ll.setVisibility(View.GONE);
		} else {
			subway_info_tv.setText(venueDetail.subwayInfo);
		}
		if (!TextUtils.isEmpty(venueDetail.hardware)) {
			// entries are separated by ASCII or full-width semicolons
			String[] facilities = venueDetail.hardware.trim().split(";|；");
			if (facilities != null && facilities.length > 0) {
				adapter = new MyVenusDetailAdapter(context, facilities);
				field_facility_lv.setAdapter(adapter);
			}
		}
		if (!TextUtils.isEmpty(venueDetail.serviceInfo)) {
			// Same split as for facilities, with the two separators listed in the other order,
			// which does not change the result.
			String[] services = venueDetail.serviceInfo.trim().split("；|;");
			if (services != null && services.length > 0) {
				adapter = new MyVenusDetailAdapter(context, services);
				venus_service_lv.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			// Result 101 is set only when the screen was opened with the favorite extra; otherwise
			// it just closes.
			if (TextUtils.isEmpty(favorite)) {
				finish();
			} else {
				setResult(101);
				finish();
			}
			break;
		case R.id.favorite_iv:
			// The id is re-read here in case the user logged in after onCreate; if it is still
			// empty, LoginActivity is opened instead of sending the request.
			if (TextUtils.isEmpty(memberId)) {
				memberId = SharedPreferencesUtil.read(context, "id");
			}
			if (TextUtils.isEmpty(memberId)) {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			} else {
				addFavorite();
			}
			break;
		}
	}

	/**
	 * Sends the same three parameters as requestIsFavorite. The reply's flag decides whether the
	 * icon ends up selected ("1") or cleared ("2").
	 */
	private void addFavorite() {
		HttpUtils httpUtils = XUtilsHelper.getInstance(context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("type", type);
		params.addBodyParameter("dataId", venusId);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.ADD_FAVORITE_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.showToastInThread(context, "连接服务器失败，异常码"
								+ arg0.getExceptionCode());
						ToastUtils.printMsg("连接服务器失败，异常码"
								+ arg0.getExceptionCode());
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ToastUtils.printMsg(arg0.result);
						parseFavorite(arg0.result);
					}

				});
	}

	protected void parseFavorite(String result) {
		Gson gson = new Gson();
		ResultBean resultBean = gson.fromJson(result, ResultBean.class);
		if (resultBean != null) {
			// The change flag is written for any reply that parses, before resultFlg is checked,
			// so even a reply with another flag marks favorites as changed.
			SharedPreferencesUtil.write(context,
					Constant.IS_FAVORITE_CHANGED, "1");
			if (TextUtils.equals("1", resultBean.resultFlg)) {
				favorite_iv.setSelected(true);
				ToastUtils.showToastInThread(context, resultBean.resultMsg);
			} else if (TextUtils.equals("2", resultBean.resultFlg)) {
				favorite_iv.setSelected(false);
				ToastUtils.showToastInThread(context, resultBean.resultMsg);
			} else {
				ToastUtils.showToastInThread(context, resultBean.resultMsg);
			}
		}
	}

	protected void parseIsFavorite(String result) {
		Gson gson = new Gson();
		ResultBean resultBean = gson.fromJson(result, ResultBean.class);
		if (resultBean != null) {
			if (TextUtils.equals("1", resultBean.resultFlg)) {
				favorite_iv.setSelected(true);
			} else if (TextUtils.equals("2", resultBean.resultFlg)) {
				favorite_iv.setSelected(false);
			}
		}
	}

	/**
	 * Applies the same result rule as the back icon before closing.
	 */
	@Override
	public void onBackPressed() {
		if (TextUtils.isEmpty(favorite)) {
			finish();
		} else {
			setResult(101);
			finish();
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 601 result from VenusSelectActivity under request 600 is passed on to this screen's
		// caller and closes it; any other result leaves this screen open.
		if (requestCode == 600 && resultCode == 601) {
			setResult(601);
			finish();
		}
	}
}
