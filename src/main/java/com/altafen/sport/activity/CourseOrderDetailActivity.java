/*
 * Loads and shows one course order. onCreate reads the order id from the launching intent, and
 * initData posts it to the order-detail endpoint. The response body goes through parseJson into
 * fillData, which writes each field into the injected views. fillData also stores the coach id,
 * which onClick forwards when the goods row is tapped, so that id stays null until a successful
 * response has been applied.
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
import com.altafen.sport.bean.CourseOrderDetailBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.glide.GlideImgManager;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

public class CourseOrderDetailActivity extends SupportActivity implements View.OnClickListener{
    @ViewInject(R.id.back_iv)
    private ImageView back_iv;
    @ViewInject(R.id.coach_name_tv)
    private TextView coach_name_tv;
    @ViewInject(R.id.sex_tv)
    private TextView sex_tv;
    @ViewInject(R.id.intro_tv)
    private TextView intro_tv;
    @ViewInject(R.id.kinds_name_tv)
    private TextView kinds_name_tv;
    @ViewInject(R.id.orderno_tv)
    private TextView orderno_tv;
    @ViewInject(R.id.tradeno_tv)
    private TextView tradeno_tv;
    @ViewInject(R.id.order_state_tv)
    private TextView order_state_tv;
    @ViewInject(R.id.name_tv)
    private TextView name_tv;
    @ViewInject(R.id.phone_tv)
    private TextView phone_tv;
    @ViewInject(R.id.course_name_tv)
    private TextView course_name_tv;
    @ViewInject(R.id.course_kinds_tv)
    private TextView course_kinds_tv;
    @ViewInject(R.id.finish_time_tv)
    private TextView finish_time_tv;
    @ViewInject(R.id.confirm_time_tv)
    private TextView confirm_time_tv;
    @ViewInject(R.id.pay_time_tv)
    private TextView pay_time_tv;
    @ViewInject(R.id.order_amount_tv)
    private TextView order_amount_tv;
    @ViewInject(R.id.coach_iv)
    private ImageView coach_iv;
    @ViewInject(R.id.goods_ll)
    private LinearLayout goods_ll;

    private Context context;
    private String orderId;
    /**
     * Set only in fillData; it stays null if the request fails, resultFlg is not "1", or
     * resultData is null.
     */
    private String coachId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_order_detail);
        // Injection must follow setContentView, because it looks views up in the inflated layout,
        // and precede registerListener, which calls methods on back_iv and goods_ll.
        ViewUtils.inject(this);
        Intent intent = getIntent();
        orderId = intent.getStringExtra(Constant.ORDER_ID);
        // Assigned before initData, so the request callbacks, the image loader and the click
        // intent all get a non-null context.
        context = this;

        initData();

        registerListener();
    }

    private void registerListener() {
        back_iv.setOnClickListener(this);
        goods_ll.setOnClickListener(this);
    }

    private void initData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // orderId comes straight from the intent extra and is posted without any check.
        params.addBodyParameter("orderId",orderId);
        httpUtils.send(HttpRequest.HttpMethod.POST, Url.ORDER_DETAIL_URL, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                // On failure the error code is shown and logged, and the views keep their layout
                // defaults because fillData never runs.
                ToastUtils.showToastInThread(context, "连接服务器失败，错误码" + exception.getExceptionCode());
                ToastUtils.printMsg("连接服务器失败，错误码" + exception.getExceptionCode());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //响应成功
                ToastUtils.printMsg("订单详情json" + responseInfo.result);
                parseJson(responseInfo.result);
            }
        });
    }

    protected void parseJson(String result) {
        Gson gson = new Gson();
        CourseOrderDetailBean courseOrderDetailBean = null;
        try {
            courseOrderDetailBean = gson.fromJson(result, CourseOrderDetailBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Gson returns null for null or empty input and a body that is not JSON is caught above;
        // both land in the else branch and only log.
        if (courseOrderDetailBean != null){
            // Only a resultFlg of exactly "1" counts as success, and TextUtils.equals tolerates
            // null. Any other flag shows resultMsg as a toast, while a success with null
            // resultData changes nothing on screen.
            if (TextUtils.equals("1", courseOrderDetailBean.resultFlg)) {
                CourseOrderDetailBean.CourseOrderDetail courseOrderDetail = courseOrderDetailBean.resultData;
                if (courseOrderDetail != null) {
                    fillData(courseOrderDetail);
                }
            } else {
                ToastUtils.showToastInThread(context,courseOrderDetailBean.resultMsg);
            }
        } else {
            ToastUtils.printMsg("json串有误");
        }
    }

    private void fillData(CourseOrderDetailBean.CourseOrderDetail courseOrderDetail) {
        GlideImgManager.glideLoader(context,courseOrderDetail.picRealPath,R.drawable.round_bg,R.drawable.round_bg,coach_iv, 1);
        coach_name_tv.setText(courseOrderDetail.coachName);
        String sex = courseOrderDetail.sex;
        // Only "1" selects the first label; every other value, including null or an empty string,
        // falls to the else label.
        if (TextUtils.equals("1", sex)) {
            sex_tv.setText("男");
        } else {
            sex_tv.setText("女");
        }
        intro_tv.setText(courseOrderDetail.intro);
        kinds_name_tv.setText(courseOrderDetail.sportName);
        orderno_tv.setText(courseOrderDetail.orderNo);
        tradeno_tv.setText(courseOrderDetail.tradeNo);

        String orderStatus = courseOrderDetail.orderStatus;
        // Codes "0" through "4" each pick one label. Any other value, null included, matches no
        // branch and leaves order_state_tv with whatever text it already had.
        if (TextUtils.equals("0", orderStatus)) {
            order_state_tv.setText("待支付");
        } else if (TextUtils.equals("1", orderStatus)) {
            order_state_tv.setText("已支付");
        } else if (TextUtils.equals("2", orderStatus)) {
            order_state_tv.setText("待评价");
        } else if (TextUtils.equals("3", orderStatus)) {
            order_state_tv.setText("已完成");
        } else if (TextUtils.equals("4", orderStatus)) {
            order_state_tv.setText("交易取消");
        }

        name_tv.setText(courseOrderDetail.contact);
        phone_tv.setText(courseOrderDetail.telephone);
        course_name_tv.setText(courseOrderDetail.goodsName);
        String courseType = courseOrderDetail.courseType;
        // As with the status, only "1", "2" and "3" set a label; other values leave
        // course_kinds_tv unchanged.
        if (TextUtils.equals("1", courseType)) {
            course_kinds_tv.setText("月");
        } else if (TextUtils.equals("2", courseType)) {
            course_kinds_tv.setText("季");
        } else if (TextUtils.equals("3", courseType)) {
            course_kinds_tv.setText("年");
        }

        finish_time_tv.setText(courseOrderDetail.closingTime);
        confirm_time_tv.setText(courseOrderDetail.confirmTime);
        pay_time_tv.setText(courseOrderDetail.payTime);
        // Plain string concatenation, so an amount of "120.00" shows as ¥120.00 and a null amount
        // shows as ¥null.
        order_amount_tv.setText("¥"+courseOrderDetail.orderAmount);
        // Stored last, after all views are filled; this is the only place coachId is written.
        coachId = courseOrderDetail.coachId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.goods_ll:
                Intent intent = new Intent(context,CoachDetailActivity.class);
                // Forwarded under the literal key "coach_id", so a tap before the detail has
                // loaded starts CoachDetailActivity with a null id.
                intent.putExtra("coach_id",coachId);
                startActivity(intent);
                break;
        }
    }
}
