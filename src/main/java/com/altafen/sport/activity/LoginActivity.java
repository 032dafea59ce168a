/*
 * Checks a phone number and password, posts them to the login endpoint and, on success, stores the
 * user's account, id, icon path and nickname in shared preferences, then returns result code 10.
 * Registration is started for a result with request code 101; if it comes back with code 10, this
 * activity also returns 10 and closes, so the caller sees the same code after a login or a
 * registration. Password retrieval is started without waiting for a result.
 */
package com.altafen.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.altafen.sport.bean.LoginBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.utils.MobileUtils;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

public class LoginActivity extends SupportActivity implements View.OnClickListener {

    @ViewInject(R.id.back_iv)
    private ImageView back_iv;
    @ViewInject(R.id.account_et)
    private EditText account_et;
    @ViewInject(R.id.password_et)
    private EditText password_et;
    @ViewInject(R.id.find_password_tv)
    private TextView find_password_tv;
    @ViewInject(R.id.fast_register_tv)
    private TextView fast_register_tv;
    @ViewInject(R.id.login_tv)
    private TextView login_tv;
    /**
     * Both are filled in by onClick just before submitData reads them for the request body.
     */
    private String account;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ViewUtils.inject(this);
        registerListener();
    }

    private void registerListener() {
        back_iv.setOnClickListener(this);
        fast_register_tv.setOnClickListener(this);
        find_password_tv.setOnClickListener(this);
        login_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.fast_register_tv:
                Intent intent = new Intent(this, RegisterActivity.class);
                // Request code 101 is the one onActivityResult checks to pass a finished
                // registration on to the caller.
                startActivityForResult(intent, 101);
                break;
            case R.id.find_password_tv:
                Intent intent2 = new Intent(this,
                        RetrievePasswordActivity.class);
                startActivity(intent2);
                break;
            case R.id.login_tv:
                // The checks run in order (empty account, phone format, empty password, length),
                // and the first one that fails shows a toast and stops.
                account = account_et.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showToastInThread(this, "手机号不能为空");
                    return;
                }
                if (!MobileUtils.isMobileNO(account)) {
                    ToastUtils.showToastInThread(this, "手机号输入不正确");
                    return;
                }
                password = password_et.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToastInThread(this, "密码不能为空");
                    return;
                }
                // Length is measured after trimming, so " 12345 " becomes 5 characters and is
                // rejected.
                if (password.length() < 6) {
                    ToastUtils.showToastInThread(this, "密码长度至少为6位");
                    return;
                }
                submitData();
                break;
        }
    }

    private void submitData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("account", account);
        params.addBodyParameter("password", password);
        // The request is asynchronous; any failure only shows a generic network toast and logs the
        // exception code.
        httpUtils.send(HttpRequest.HttpMethod.POST, Url.LOGIN_URL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        ToastUtils.showToastInThread(LoginActivity.this,
                                "网络连接异常");
                        ToastUtils.printMsg("登录异常码"+exception.getExceptionCode());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        System.out.println("登录json" + info.result);
                        parseJson(info.result);
                    }
                });
    }

    protected void parseJson(String json) {
        Gson gson = new Gson();
        LoginBean loginBean = gson.fromJson(json, LoginBean.class);
        if (loginBean != null) {
            // Flag "1" with no resultData is only logged and the screen stays open; any other flag
            // shows the server's message.
            if (TextUtils.equals("1", loginBean.resultFlg)) {
                // 登录成功
                LoginBean.ResultData data = loginBean.resultData;
                if (data != null) {
                    SharedPreferencesUtil.write(this, "account",
                            data.account);
                    // CreateActivity reads this "id" value as the member id when publishing.
                    SharedPreferencesUtil.write(this, "id", data.id);
                    SharedPreferencesUtil.write(this, "icon", data.headRealPath);
                    SharedPreferencesUtil.write(this, Constant.NICKNAME,
                            data.nickName);
                    // Code 10 tells the caller that a login succeeded.
                    setResult(10);
                    finish();
                } else {
                    ToastUtils.printMsg("返回的json串有误");
                }
            } else {
                ToastUtils.showToastInThread(this, loginBean.resultMsg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and result code must match; a registration that ends with any
        // other code leaves the login screen open.
        if (requestCode == 101 && resultCode == 10) {
            setResult(10);
            finish();
        }
    }

}
