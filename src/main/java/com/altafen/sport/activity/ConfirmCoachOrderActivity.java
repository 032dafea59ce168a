/*
 * Shows a coach course order built from Intent extras, checks login and the contact fields, then
 * posts the order to the server and opens CashActivity on success. onCreate copies the extras into
 * locals and two fields (orderPrice, courseId), fillData puts them into the views, and
 * registerListener wires the back and pay views. A pay tap runs checkContent, then
 * submitOrderData, then parseJson from the asynchronous success callback. orderPrice and courseId
 * are shared by fillData, submitOrderData and parseJson, so onCreate sets them before anything
 * reads them.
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
 * 确认教练订单页面
 *
 */
public class ConfirmCoachOrderActivity extends SupportActivity implements View.OnClickListener {

	/**
	 * Each annotated view is bound by ViewUtils.inject in onCreate from the layout id given here,
	 * so these fields are null until that call.
	 */
	@ViewInject(R.id.back_iv)
	private ImageView back_iv;//返回
	@ViewInject(R.id.pay_btn)
	private Button pay_btn;//去支付
	
	@ViewInject(R.id.coach_iv)
	private ImageView coach_iv;//教练头像
	@ViewInject(R.id.coach_name_tv)
	private TextView coach_name_tv;//教练姓名
	@ViewInject(R.id.sport_kinds_title_tv)
	private TextView sport_kinds_title_tv;//运动类型标题
	@ViewInject(R.id.body_info_tv)
	private TextView body_info_tv;//身材信息
	@ViewInject(R.id.career_tv)
	private TextView career_tv;//服务场地
	@ViewInject(R.id.course_name_tv)
	private TextView course_name_tv;//课程名称
	@ViewInject(R.id.sport_kinds_tv)
	private TextView sport_kinds_tv;//课程内容
	@ViewInject(R.id.course_kind_tv)
	private TextView course_kind_tv;//课程期限
	@ViewInject(R.id.course_address_tv)
	private TextView course_address_tv;//上课地址
	@ViewInject(R.id.total_price_tv)
	private TextView total_price_tv;//所需支付价格
	@ViewInject(R.id.constacts_et)
	private EditText constacts_et;//联系人
	@ViewInject(R.id.phone_et)
	private EditText phone_et;//联系电话
	
	private Context context;
	/**
	 * Raw price string from the Intent: shown with a ¥ sign, sent as orderAmount and forwarded to
	 * CashActivity unchanged.
	 */
	private String orderPrice;
	/**
	 * Sent to the server as goodsId.
	 */
	private String courseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_coach_order);
		context = this;
		// Must come after setContentView, because injection looks the ids up in the inflated
		// layout.
		ViewUtils.inject(this);
		Intent intent = getIntent();
		String picRealPath = intent.getStringExtra("icon");
		String coachName = intent.getStringExtra(Constant.COACH_NAME);
		String kindsName = intent.getStringExtra(Constant.KINDS_NAME);
		String bodyInfoStr = intent.getStringExtra(Constant.COACH_BODY_INFO);
		String career = intent.getStringExtra(Constant.CAREER);
		String courseName = intent.getStringExtra(Constant.COURSE_NAME);
		String address = intent.getStringExtra(Constant.ADDRESS);
		String courseType = intent.getStringExtra(Constant.COURSE_TYPE);
		// Stored in a field before fillData runs, since fillData reads orderPrice directly rather
		// than taking it as a parameter.
		orderPrice = intent.getStringExtra(Constant.ORDER_PRICE);
		courseId = intent.getStringExtra(Constant.COURSE_ID);
		//填充数据
		fillData(picRealPath,coachName,kindsName,bodyInfoStr,career,courseName,address,courseType);
		//注册监听器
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
	 * @param picRealPath
	 * @param coachName
	 * @param kindsName
	 * @param bodyInfoStr
	 * @param career
	 * @param courseName
	 * @param address
	 * @param courseType
	 */
	private void fillData(String picRealPath, String coachName,
			String kindsName, String bodyInfoStr, String career,
			String courseName, String address, String courseType) {
		// round_bg is used both while loading and when loading fails.
		GlideImgManager.glideLoader(context, picRealPath, R.drawable.round_bg, R.drawable.round_bg, coach_iv, 1);
		coach_name_tv.setText(coachName);
		// Shows only the first character of the kind name, so kindsName must be non-null and at
		// least one character long.
		sport_kinds_title_tv.setText(kindsName.substring(0, 1));
		body_info_tv.setText(bodyInfoStr);
		career_tv.setText(career);
		course_name_tv.setText(courseName);//课程名
		sport_kinds_tv.setText(kindsName);//课程内容
		course_address_tv.setText(address);//地址
		// Maps the course type code to its period: "1" gives 月, "2" gives 季, "3" gives 年. Any
		// other value, including null, leaves the text empty, because TextUtils.equals accepts
		// null.
		String courseTypeStr= ""; // 年费、季度、月份
		if(TextUtils.equals("1", courseType)){
			courseTypeStr = "月";
		}else if(TextUtils.equals("2", courseType)){
			courseTypeStr = "季";
		}else if(TextUtils.equals("3", courseType)){
			courseTypeStr = "年";
		}
		course_kind_tv.setText(courseTypeStr);//课程期限
		total_price_tv.setText("¥"+orderPrice);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv://返回
			finish();
			break;
		case R.id.pay_btn://去支付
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
		// Login is judged by the stored "id". When it is empty, LoginActivity opens on top of this
		// screen, so the user comes back here afterwards.
		String memberId = SharedPreferencesUtil.read(context, "id");
		if(TextUtils.isEmpty(memberId)){//未登录
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
		}else{//检查内容
			// Trimmed, so input made only of spaces counts as empty. Each failed check shows a
			// toast and stops, and the request is sent only when every check passes.
			String contact = constacts_et.getText().toString().trim();
			if(TextUtils.isEmpty(contact)){
				ToastUtils.showToastInThread(context, "请输入联系人姓名");
			}else {
				String telephone = phone_et.getText().toString().trim();
				if(!MobileUtils.isMobileNO(telephone)){
					ToastUtils.showToastInThread(context, "请输入正确的手机号码");
				}else {
					//提交课程订单信息
					submitOrderData(contact,telephone,memberId);
				}
			}
		}
	}
	/**
	 * 提交课程订单信息
	 * 参数：memberId		会员id
		contact			联系人
		telephone		电话
		goodsId			商品id
		orderAmount		订单总额
	 */
	private void submitOrderData(String contact, String telephone,
			String memberId) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("contact", contact);
		params.addBodyParameter("telephone", telephone);
		params.addBodyParameter("goodsId", courseId);
		params.addBodyParameter("orderAmount", orderPrice);
		// The request is asynchronous. The order is handled later in onSuccess through parseJson,
		// or reported in onFailure.
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.CREATE_COURSE_ORDER_URL, params,new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The exception code is logged and also shown to the user, and the screen stays
				// open so the user can tap pay again.
				ToastUtils.printMsg("生成课程订单异常码"+arg0.getExceptionCode());
				ToastUtils.showToastInThread(context, "连接服务器失败，错误码"+arg0.getExceptionCode());
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				ToastUtils.printMsg("生成课程订单json"+arg0.result);
				//解析json
				parseJson(arg0.result);
			}});
	}
	/**
	 * 解析json
	 * @param result
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		// Gson gives null when the body maps to nothing, for example an empty response, which is
		// handled by the else branch below.
		SubmitOrderResultBean resultBean = gson.fromJson(result, SubmitOrderResultBean.class);
		if(resultBean!=null){
			//返回码为1表示成功，否则弹出吐司
			if(TextUtils.equals("1",resultBean.resultFlg)){
				//跳去支付页面
				Intent intent = new Intent(context,CashActivity.class);
				// resultData carries the new order id. The price comes from this screen's own
				// value, not from the server response.
				intent.putExtra(Constant.ORDER_ID, resultBean.resultData);
				intent.putExtra(Constant.ORDER_PRICE, orderPrice);
				// This screen is not finished, so it stays beneath the payment screen.
				startActivity(intent);
			}else {
				ToastUtils.showToastInThread(context, resultBean.resultMsg);
			}
		}else {
			// A null result is only logged; the user sees no message.
			ToastUtils.printMsg("json串格式有误");
		}
	}
}
