/*
 * Lets the user rate an ordered item as one of three levels and sends that rating to the server.
 * The order id and item id come from the intent, the radio group listener stores the chosen level
 * in kind, and the submit button will not send until a level has been chosen. When the server
 * answers with flag "1" the activity sets result code 200 and finishes, so the caller can react to
 * a completed rating.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.altafen.sport.bean.ResultBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

public class EvaluateActivity extends SupportActivity implements View.OnClickListener {

    @ViewInject(R.id.back_iv)
    private ImageView back_iv;
    @ViewInject(R.id.evaluate_tv)
    private TextView evaluate_tv;
    private Context context;
    @ViewInject(R.id.evaluate_rg)
    private RadioGroup evaluate_rg;
    @ViewInject(R.id.good_rb)
    private RadioButton good_rb;
    @ViewInject(R.id.normal_rb)
    private RadioButton normal_rb;
    @ViewInject(R.id.bad_rb)
    private RadioButton bad_rb;
    /**
     * Stays null until a radio button is checked; onClick relies on that to detect a missing
     * rating.
     */
    private String kind;
    private String orderId;
    private String dataId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        context = this;
        ViewUtils.inject(this);
        Intent intent = getIntent();
        // Both ids are read once here and sent unchanged with every submit.
        orderId = intent.getStringExtra(Constant.ORDER_ID);
        dataId = intent.getStringExtra(Constant.GOODS_ID);
        registerListener();
    }

    private void registerListener() {
        back_iv.setOnClickListener(this);
        evaluate_tv.setOnClickListener(this);
        evaluate_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to the code sent to the server: good is "0", normal is
                // "1", bad is "2"; any other id leaves kind unchanged.
                switch (checkedId) {
                    case R.id.good_rb:
                        kind = "0";
                        break;
                    case R.id.normal_rb:
                        kind = "1";
                        break;
                    case R.id.bad_rb:
                        kind = "2";
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.evaluate_tv:
                // TextUtils.isEmpty is also true for null, so pressing submit with nothing checked
                // only shows a prompt.
                if (TextUtils.isEmpty(kind)) {
                    ToastUtils.showToastInThread(context, "请评价");
                    return;
                }
                submitData();
                break;
        }
    }

    private void submitData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The item id is sent under the "dataId" key, together with the order id and the rating
        // code.
        params.addBodyParameter("dataId", dataId);
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("kind", kind);
        // The request runs asynchronously, and the result is handled only in the callbacks below.
        httpUtils.send(HttpRequest.HttpMethod.POST, Url.EVALUATE_URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ToastUtils.printMsg("评价json" + responseInfo.result);
                        parseJson(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.printMsg("评价错误码" + error.getExceptionCode());
                        ToastUtils.showToastInThread(context,
                                "连接服务器失败，错误码" + error.getExceptionCode());
                    }
                });
    }

    protected void parseJson(String json) {
        Gson gson = new Gson();
        // A null bean is only logged, and the screen stays open with no toast.
        ResultBean bean = gson.fromJson(json, ResultBean.class);
        if (bean != null) {
            if (TextUtils.equals("1", bean.resultFlg)) {
                // Result code 200 is what the caller receives for a successful rating; any other
                // flag keeps the screen open, and the server message is shown in both cases.
                setResult(200);
                finish();
            }
            ToastUtils.showToastInThread(context, bean.resultMsg);
        } else {
            ToastUtils.printMsg("json串有误");
        }
    }

}
