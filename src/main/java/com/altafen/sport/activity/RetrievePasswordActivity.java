/*
 * Android screen for resetting a forgotten password with an SMS verification code. After the
 * layout is inflated, the annotated view fields are injected and one click handler serves all
 * three buttons. The get-code button checks the phone number, posts it to the server and starts a
 * countdown on the button. The reset button checks all inputs and then posts the account, new
 * password and code. Both replies are parsed with Gson into a ResultBean whose flag decides the
 * outcome. The account and password fields are filled in onClick and read later by the request
 * methods, so validation always runs before a request is built.
 */
package com.altafen.sport.activity;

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
import com.altafen.sport.bean.ResultBean;
import com.altafen.sport.utils.MobileUtils;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.utils.XUtilsHelper;
import com.altafen.sport.widget.CountDownButtonHelper;
import com.altafen.sport.constant.Url;

/**
 * 找回密码
 */
public class RetrievePasswordActivity extends SupportActivity implements View.OnClickListener {
    @ViewInject(R.id.back_iv)
    private ImageView back_iv;//返回
    @ViewInject(R.id.account_et)
    private EditText account_et;
    @ViewInject(R.id.verify_code_et)
    private EditText verify_code_et;
    @ViewInject(R.id.get_verify_code_tv)
    private Button get_verify_code_tv;
    private String account;
    @ViewInject(R.id.password_et)
    private EditText password_et;
    private String password;
    @ViewInject(R.id.sure_password_et)
    private EditText sure_password_et;
    private String surePassword;
    @ViewInject(R.id.reset_pwd_tv)
    private TextView reset_pwd_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        // Injection must follow setContentView, because the annotated fields are looked up in the
        // inflated layout, and it must precede registerListener, or the listeners would be set on
        // null fields.
        ViewUtils.inject(this);
        registerListener();
    }

    private void registerListener() {
        back_iv.setOnClickListener(this);
        get_verify_code_tv.setOnClickListener(this);
        reset_pwd_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            //获取验证码
            case R.id.get_verify_code_tv:
                // The trimmed number is kept in a field rather than a local because sendVerifyCode
                // reads it from there.
                account = account_et.getText().toString().trim();
                if(TextUtils.isEmpty(account)){
                    ToastUtils.showToastInThread(this,"手机号不能为空");
                    return;
                }else if(!MobileUtils.isMobileNO(account)) {
                    ToastUtils.showToastInThread(this,"手机号输入不正确");
                    return;
                }
                // The countdown starts as soon as the request is queued, without waiting for the
                // reply, so it runs even if sending the code fails.
                sendVerifyCode();
                //按钮倒计时
                CountDownButtonHelper helper = new CountDownButtonHelper(get_verify_code_tv, "发送验证码", 60, 1);
                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {

                    }
                });
                helper.start();
                break;
            //提交
            case R.id.reset_pwd_tv:
                // The phone number is read and checked again here, so the account sent for the
                // reset is whatever the box holds now, not the number the code was requested for.
                account = account_et.getText().toString().trim();
                if(TextUtils.isEmpty(account)){
                    ToastUtils.showToastInThread(this,"手机号不能为空");
                    return;
                }else if(!MobileUtils.isMobileNO(account)) {
                    ToastUtils.showToastInThread(this,"手机号输入不正确");
                    return;
                }
                // The code is kept local and passed to submitData as an argument, while account
                // and password travel through fields.
                String verifyCode = verify_code_et.getText().toString().trim();
                if(TextUtils.isEmpty(verifyCode)){
                   ToastUtils.showToastInThread(this,"请输入验证码");
                    return;
                }
                // Trimming means a password typed with leading or trailing spaces is checked and
                // sent without them.
                password = password_et.getText().toString().trim();
                if(TextUtils.isEmpty(password)){
                    ToastUtils.showToastInThread(this,"密码不能为空");
                    return;
                }
                surePassword = sure_password_et.getText().toString().trim();
                // The password is already known to be non-empty, so an empty confirmation fails
                // this comparison, and no separate empty check is needed.
                if(!TextUtils.equals(password,surePassword)){
                   ToastUtils.showToastInThread(this,"两次输入密码不一致");
                    return;
                }
                submitData(verifyCode);
                break;
        }

    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        HttpUtils httpUtils = XUtilsHelper.getInstance(this);
        RequestParams params = new RequestParams();
        // The phone number is sent under the key telPhone here, but the reset request sends the
        // same value under account.
        params.addBodyParameter("telPhone", account);
        httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_MESSAGE_CODE_URL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showToastInThread(RetrievePasswordActivity.this, "网络连接异常");
                ToastUtils.printMsg("发送短信验证异常码"+error.getExceptionCode());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("短信验证json"+responseInfo.result);
                // The callback hands the raw body to the parser, and any toast or log comes from
                // there.
                parseVerifyCodeJson(responseInfo.result);
            }
        });
    }

    /**
     * A flag of "1" only logs success and "0" shows the server's message. Any other flag, or a
     * null bean, produces no visible feedback.
     */
    protected void parseVerifyCodeJson(String result) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(result, ResultBean.class);
        if (resultBean != null) {
            if (TextUtils.equals("1", resultBean.resultFlg)) {
               ToastUtils.printMsg("获取验证码成功");
            } else if (TextUtils.equals("0", resultBean.resultFlg)) {
                ToastUtils.showToastInThread(this, resultBean.resultMsg);
            }
        }
    }

    /**
     * 提交数据
     */
    private void submitData(final String verifyCode) {
        HttpUtils httpUtils = XUtilsHelper.getInstance(this);
        RequestParams params = new RequestParams();
        // These values come from the fields set by the most recent reset click, which has already
        // validated them.
        params.addBodyParameter("account", account);
        params.addBodyParameter("password", password);
        params.addBodyParameter("validationCode", verifyCode);
        httpUtils.send(HttpRequest.HttpMethod.POST, Url.FORGET_PASSWORD_URL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showToastInThread(RetrievePasswordActivity.this, "网络连接异常");
                ToastUtils.printMsg("找回秘密异常码"+error.getExceptionCode());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("找回密码json"+responseInfo.result);
                parseJson(responseInfo.result);
            }
        });
    }

    /**
     * On flag "1" the server's message is shown and the activity finishes, returning the user to
     * the previous screen. Any other flag shows the message and keeps the form open for another
     * try. A null bean is only logged.
     */
    protected void parseJson(String result) {
        Gson gson = new Gson();
        ResultBean bean = gson.fromJson(result, ResultBean.class);
        if (bean != null) {
            if (TextUtils.equals("1", bean.resultFlg)) {
                ToastUtils.showToastInThread(this, bean.resultMsg);
                finish();
            } else {
                ToastUtils.showToastInThread(this, bean.resultMsg);
            }
        } else {
            ToastUtils.printMsg("返回的json串有误");
        }
    }
}
