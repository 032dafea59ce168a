/*
 * Shows one coach's profile, published courses and favourite state, loaded by up to three separate
 * POST requests that onCreate starts only when a coach id was passed in. Each response is parsed
 * with Gson into a bean and written into the injected views. The coach field set by parseJson is
 * shared with the course-list click handler, which will not start an order until it is set and
 * then passes coach and course data to ConfirmCoachOrderActivity. The favourite icon's selected
 * state follows the "1"/"2" result flags of the status and add requests, and leaving the screen
 * returns result code 101 when a favourite extra was supplied.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.altafen.sport.adapter.MyCourseAdapter;
import com.altafen.sport.adapter.MySimpleImageAdapter;
import com.altafen.sport.bean.CoachDetailBean;
import com.altafen.sport.bean.CourseListBean;
import com.altafen.sport.bean.ResultBean;
import com.altafen.sport.bean.VenusDetailBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.glide.GlideImgManager;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.utils.XUtilsHelper;
import com.altafen.sport.widget.LoadDialog;
import com.altafen.sport.constant.Url;

import java.util.List;

/**
 * 教练的详情界面
 */
public class CoachDetailActivity extends SupportActivity implements View.OnClickListener {

	@ViewInject(R.id.back_iv)
	private ImageView back_iv;

	@ViewInject(R.id.favorite_iv)
	private ImageView favorite_iv;

	@ViewInject(R.id.share_iv)
	private ImageView share_iv;

	@ViewInject(R.id.coach_iv)
	private ImageView coach_iv;

	@ViewInject(R.id.coach_name_tv)
	private TextView coach_name_tv;

	@ViewInject(R.id.sports_experience_tv)
	private TextView sports_experience_tv;

	@ViewInject(R.id.resident_venus_tv)
	private TextView resident_venus_tv;

	@ViewInject(R.id.personal_introduction_tv)
	private TextView personal_introduction_tv;

	@ViewInject(R.id.coach_kinds_tv)
	private TextView coach_kinds_tv;

	@ViewInject(R.id.remark_tv)
	private TextView remark_tv;

	@ViewInject(R.id.body_info_tv)
	private TextView body_info_tv;

	@ViewInject(R.id.telephone_tv)
	private TextView telephone_tv;

	@ViewInject(R.id.img_lv)
	private ListView img_lv;

	@ViewInject(R.id.sv)
	private ScrollView sv;

	@ViewInject(R.id.real_view_tv)
	private TextView real_view_tv;

	@ViewInject(R.id.course_lv)
	private ListView course_lv;

	@ViewInject(R.id.course_tv)
	private TextView course_tv;

	private Context context;

	private String coachId;

	private MySimpleImageAdapter imageAdapter;

	private LoadDialog loadDialog;

	private MyCourseAdapter courseAdapter;

	private String favorite;

	private String memberId;

	/**
	 * Sent as the favourite category with both favourite requests, always together with coachId as
	 * dataId.
	 */
	private String type = "1";

	/**
	 * Set only by parseJson, so it stays null until the detail response arrives; the course click
	 * handler checks it before building an order.
	 */
	private CoachDetailBean.ResultData.Coach coach;

	/**
	 * Kept so an item click can map the clicked list position back to its course; the adapter is
	 * built from this same list.
	 */
	private List<CourseListBean.Course> courseList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_detail);
		context = this;
		// An empty value here means no logged-in member, so the favourite status request is
		// skipped below.
		memberId = SharedPreferencesUtil.read(context, "id");
		ViewUtils.inject(this);
		loadDialog = new LoadDialog(context, true, "正在请求数据...");
		Intent intent = getIntent();
		coachId = intent.getStringExtra("coach_id");
		favorite = intent.getStringExtra(Constant.FAVORITE);
		// Without a coach id no request is sent and the views keep their layout defaults, but
		// listeners are still registered.
		if (!TextUtils.isEmpty(coachId)) {
			// The detail, favourite and course requests are not chained, so their callbacks may
			// complete in any order.
			requestData();
			if (!TextUtils.isEmpty(memberId)) {
				requestIsFavorite();
			}
			requestCourseList();
		}
		registerListener();

	}

	private void requestCourseList() {
		HttpUtils httpUtils = XUtilsHelper.getInstance(context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("coachId", coachId);

		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.COURSE_LIST_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(context, "连接服务器失败，异常码"
								+ error.getExceptionCode());
						ToastUtils.printMsg("连接服务器失败，异常码"
								+ error.getExceptionCode());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseinfo) {
						ToastUtils.printMsg("课程信息json" + responseinfo.result);
						parseCourseList(responseinfo.result);
					}

				});
	}

	/**
	 * With flag "1" and a non-empty list the adapter is set; flag "1" with an empty or missing
	 * list changes nothing, and any other flag hides the list and shows the no-courses text. A
	 * null parse result only shows an error toast.
	 */
	protected void parseCourseList(String json) {
		Gson gson = new Gson();
		CourseListBean courses = gson.fromJson(json, CourseListBean.class);
		if (courses != null) {
			if (TextUtils.equals("1", courses.resultFlg)) {
				courseList = courses.resultData;
				if (courseList != null && courseList.size() > 0) {
					courseAdapter = new MyCourseAdapter(context, courseList);
					course_lv.setAdapter(courseAdapter);
				}
			} else {
				course_lv.setVisibility(View.GONE);
				course_tv.setText("暂无发布课程");
			}
		} else {
			ToastUtils.showToastInThread(context, "返回的json格式有误");
		}

	}

	/**
	 * Only reads the member's favourite status for this coach; parseIsFavorite turns the reply
	 * into the icon's selected state.
	 */
	private void requestIsFavorite() {
		HttpUtils httpUtils = XUtilsHelper.getInstance(context);
		RequestParams params = new RequestParams();

		ToastUtils.printMsg(memberId + "##" + coachId);
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("type", type);
		params.addBodyParameter("dataId", coachId);

		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.IS_FAVORITE_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(context, "连接服务器失败，异常码"
								+ error.getExceptionCode());
						ToastUtils.printMsg("连接服务器失败，异常码"
								+ error.getExceptionCode());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseinfo) {

						ToastUtils.printMsg("收藏信息json" + responseinfo.result);
						parseIsFavorite(responseinfo.result);
					}

				});
	}

	private void registerListener() {
		back_iv.setOnClickListener(this);
		favorite_iv.setOnClickListener(this);
		share_iv.setOnClickListener(this);
		course_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Re-read on every click rather than using the field, so a login done after this
				// screen opened is picked up.
				String memberId = SharedPreferencesUtil.read(context, "id");
				if (TextUtils.isEmpty(memberId)) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					// 教练信息还没有返回时不能下单
					if (coach == null) {
						return;
					}
					String phone = SharedPreferencesUtil.read(context,
							"account");
					// The stored login account is compared with the coach's telephone, so a coach
					// cannot order their own course.
					if (TextUtils.equals(phone, coach.telPhone)) {
						ToastUtils.showToastInThread(context,
								"不能购买自己的课程");
						return;
					}
					// 跳转到生成确定订单页面
					CourseListBean.Course course = courseList.get(position);
					Intent intent = new Intent(CoachDetailActivity.this,
							ConfirmCoachOrderActivity.class);
					// 头像url
					intent.putExtra("icon", coach.picRealPath);
					// 教练姓名
					intent.putExtra(Constant.COACH_NAME, coach.name);
					// 教练运动种类
					intent.putExtra(Constant.KINDS_NAME, coach.kindsName);
					// 身体信息
					String bodyInfoStr = body_info_tv.getText().toString()
							.trim();
					// Taken from the rendered view rather than the bean, so it carries the
					// formatting from fillCoachInfo, for example "25岁/180cm/70kg".
					intent.putExtra(Constant.COACH_BODY_INFO, bodyInfoStr);
					// 从业经历
					intent.putExtra(Constant.CAREER, coach.intro);
					// 课程的名字
					intent.putExtra(Constant.COURSE_NAME, course.courseName);
					// 地址
					intent.putExtra(Constant.ADDRESS, coach.courseAddress);
					// 课程类型
					intent.putExtra(Constant.COURSE_TYPE, course.courseType);
					// 课程价格
					intent.putExtra(Constant.ORDER_PRICE, course.salesPrice);
					// 课程的id
					intent.putExtra(Constant.COURSE_ID, course.id);
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * The loading dialog shown here is dismissed in both callbacks, after parsing on success.
	 */
	private void requestData() {
		dialogShow();
		HttpUtils httpUtils = XUtilsHelper.getInstance(context);

		RequestParams params = new RequestParams();
		params.addBodyParameter("coachId", coachId);

		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.COACH_DETAIL_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(context, "连接服务器失败，异常码"
								+ error.getExceptionCode());
						ToastUtils.printMsg("连接服务器失败，异常码"
								+ error.getExceptionCode());
						dialogDismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseinfo) {
						ToastUtils.printMsg("教练详情的json"
								+ responseinfo.result);
						parseJson(responseinfo.result);
						dialogDismiss();
					}

				});
	}

	/**
	 * onCreate already creates the dialog, so the null branch only rebuilds it if the field was
	 * cleared.
	 */
	private void dialogShow() {
		if (loadDialog == null) {
			loadDialog = new LoadDialog(context, true, "正在请求数据...");
		}
		loadDialog.show();
	}

	private void dialogDismiss() {
		if (loadDialog != null) {
			loadDialog.dismiss();
		}
	}

	/**
	 * Only flag "1" fills the screen; any other flag toasts the server's message, and a null parse
	 * result is only logged.
	 */
	protected void parseJson(String json) {
		Gson gson = new Gson();
		CoachDetailBean detail = gson.fromJson(json, CoachDetailBean.class);
		if (detail != null) {
			if (TextUtils.equals("1", detail.resultFlg)) {
				CoachDetailBean.ResultData data = detail.resultData;
				if (data != null) {
					List<String> remarkList = data.remarkList;
					if (remarkList != null && remarkList.size() > 0) {
						// Remarks are joined with no separator, so ["a", "b"] shows as "ab".
						String remark = "";
						for (String s : remarkList) {
							remark += s;
						}
						remark_tv.setText(remark);
					}

					// Assigned even when null, which keeps course ordering blocked.
					coach = data.coach;
					if (coach != null) {
						// 填充教练数据
						fillCoachInfo(coach);
					}
					List<VenusDetailBean.ResultData.FileData> fileData = data.fileData;
					if (fileData != null && fileData.size() > 0) {
						imageAdapter = new MySimpleImageAdapter(context,
								fileData);
						img_lv.setAdapter(imageAdapter);
						// Scrolls the outer ScrollView back to its top once the image list has
						// been filled.
						sv.smoothScrollTo(0, 0);
					} else {
						// With no images the real-view label is hidden and the image list gets no
						// adapter.
						real_view_tv.setVisibility(View.GONE);
					}
				}
			} else {
				ToastUtils.showToastInThread(context, detail.resultMsg);
			}
		} else {
			ToastUtils.printMsg("json串格式有误");
		}
	}

	/**
	 * Fills the header views and builds the body summary line that the course click handler later
	 * reads back.
	 */
	private void fillCoachInfo(CoachDetailBean.ResultData.Coach coach) {
		GlideImgManager.glideLoader(context, coach.picRealPath,
				R.drawable.round_bg, R.drawable.round_bg, coach_iv, 1);
		coach_name_tv.setText(coach.name);
		sports_experience_tv.setText(coach.teachingCareer);
		resident_venus_tv.setText(coach.venueName);
		personal_introduction_tv.setText(coach.intro);
		coach_kinds_tv.setText(coach.kindsName);
		String height = coach.height;
		// A trailing ".0" is cut so "180.0" shows as "180", while "180.5" or "180" pass through
		// unchanged; the weight below follows the same rule.
		if (!TextUtils.isEmpty(coach.height) && coach.height.endsWith(".0")) {
			height = coach.height.substring(0,
					coach.height.length() - 2);
		}
		String weight = coach.weight;
		if (!TextUtils.isEmpty(coach.weight) && coach.weight.endsWith(".0")) {
			weight = coach.weight.substring(0,
					coach.weight.length() - 2);
		}
		body_info_tv.setText(coach.age + "岁/"
				+ height + "cm/" + weight + "kg");
		telephone_tv.setText(coach.telPhone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			// A caller that supplied the favourite extra receives result code 101; otherwise the
			// screen just finishes.
			if (TextUtils.isEmpty(favorite)) {
				finish();
			} else {
				setResult(101);
				finish();
			}
			break;
		case R.id.favorite_iv:
			// Re-read when empty, so a user who logged in after this screen opened can favourite
			// without reopening it.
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

	private void addFavorite() {
		HttpUtils utils = XUtilsHelper.getInstance(context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("type", type);
		params.addBodyParameter("dataId", coachId);
		utils.send(HttpRequest.HttpMethod.POST,
				Url.ADD_FAVORITE_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(context, "连接服务器失败，异常码"
								+ error.getExceptionCode());
						ToastUtils.printMsg("连接服务器失败，异常码"
								+ error.getExceptionCode());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseinfo) {
						ToastUtils.printMsg(responseinfo.result);
						parseFavorite(responseinfo.result);
					}
				});

	}

	/**
	 * Any parsed reply, whatever its flag, marks the shared favourite-changed preference as "1".
	 * Flag "1" selects the icon, "2" deselects it, and every parsed reply shows the server's
	 * message.
	 */
	protected void parseFavorite(String json) {
		Gson gson = new Gson();
		ResultBean bean = gson.fromJson(json, ResultBean.class);
		if (bean != null) {
			SharedPreferencesUtil.write(context,
					Constant.IS_FAVORITE_CHANGED, "1");
			if (TextUtils.equals("1", bean.resultFlg)) {
				favorite_iv.setSelected(true);
				ToastUtils.showToastInThread(context, bean.resultMsg);
			} else if (TextUtils.equals("2", bean.resultFlg)) {
				favorite_iv.setSelected(false);
				ToastUtils.showToastInThread(context, bean.resultMsg);
			} else {
				ToastUtils.showToastInThread(context, bean.resultMsg);
			}

		}
	}

	/**
	 * Flags other than "1" and "2", or a null parse result, leave the icon as it was.
	 */
	protected void parseIsFavorite(String json) {
		Gson gson = new Gson();
		ResultBean bean = gson.fromJson(json, ResultBean.class);
		if (bean != null) {
			if (TextUtils.equals("1", bean.resultFlg)) {
				favorite_iv.setSelected(true);
			} else if (TextUtils.equals("2", bean.resultFlg)) {
				favorite_iv.setSelected(false);
			}
		}
	}

	/**
	 * Applies the same 101 result rule as the back icon before the default back handling runs.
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
}
