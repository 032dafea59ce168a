/*
 * Sets a withdrawal (cash) password for the logged-in member. onCreate reads the member id saved
 * under "id" in SharedPreferences. The OK button runs checkContent, which requires the login
 * password, a cash password of at least six characters and a matching confirmation. submitData
 * then posts all three together with the member id. parseSetCashPassword shows the server message
 * and closes the screen only when resultFlg is "1".
 */
package com.altafen.sport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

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
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

/**
 * 设置提现密码界面
 */
public class ResetCashPasswordActivity extends SupportActivity implements OnClickListener {
    @ViewInject(R.id.login_password_et)
    private EditText login_password_et;
    @ViewInject(R.id.cash_password_et)
    private EditText cash_password_et;
    @ViewInject(R.id.sure_password_et)
    private EditText sure_password_et;
    @ViewInject(R.id.back_ib)
    private ImageButton back_ib;
    @ViewInject(R.id.ok_btn)
    private Button ok_btn;
    
    /**
     * Read once in onCreate from the "id" entry, the same key that RegisterActivity writes after a
     * successful registration.
     */
    private String memberId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_cash_password);
        ViewUtils.inject(this);
        memberId = SharedPreferencesUtil.read(this, "id"); 
        registerListener();
    }

    private void registerListener() {
        back_ib.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_ib: //退出按钮
            finish();
            break;
        case R.id.ok_btn: //确定按钮
            checkContent();
            break;
        default:
            break;
        }
    }

    private void checkContent() {
        // Only checked for presence; whether it is the right login password is decided by the
        // server.
        String loginPasswordStr = login_password_et.getText().toString().trim();
        if (TextUtils.isEmpty(loginPasswordStr)) {
            ToastUtils.showToastInThread(ResetCashPasswordActivity.this, "请输入登录密码");
            return;
        }
        String cashPasswordStr = cash_password_et.getText().toString().trim();
        if (TextUtils.isEmpty(cashPasswordStr)) {
            ToastUtils.showToastInThread(ResetCashPasswordActivity.this, "请输入提现密码");
            return;
        }else if (cashPasswordStr.length() < 6) {
            ToastUtils.showToastInThread(ResetCashPasswordActivity.this, "提现密码长度至少为6位");
            return;
        }
        String surePasswordStr = sure_password_et.getText().toString().trim();
        // Runs only after the length check, so a mismatch is reported only for cash passwords of
        // six or more characters.
        if (!TextUtils.equals(cashPasswordStr, surePasswordStr)) {
            ToastUtils.showToastInThread(ResetCashPasswordActivity.this, "两次输入密码不一致");
            return;
        }
        
        // The confirmation is sent as well, as checkPassword, even though at this point it already
        // equals cashPasswordStr.
        submitData(loginPasswordStr,cashPasswordStr,surePasswordStr);
        
    }

    private void submitData(String loginPasswordStr, String cashPasswordStr,
            String surePasswordStr) {
        // A new HttpUtils is created per tap, and each tap that passes checkContent sends its own
        // request.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("memberId", memberId);
        params.addBodyParameter("password", loginPasswordStr);
        params.addBodyParameter("payPassword", cashPasswordStr);
        params.addBodyParameter("checkPassword", surePasswordStr);
        httpUtils.send(HttpRequest.HttpMethod.POST, Url.SET_PAY_PWD_URL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ToastUtils.printMsg("设置提现密码json:"+responseInfo.result);
                parseSetCashPassword(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showToastInThread(ResetCashPasswordActivity.this, "网络连接失败");
                ToastUtils.printMsg("设置提现密码异常码"+error.getExceptionCode());
            }
        });
    }

    protected void parseSetCashPassword(String result) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(result, ResultBean.class);
        if (resultBean != null) {
            // Both branches show resultMsg, but only flag "1" finishes the screen, so a rejected
            // request leaves the inputs in place for another try. A null bean from an empty body
            // does nothing.
            if (TextUtils.equals("1", resultBean.resultFlg)) {
                ToastUtils.showToastInThread(ResetCashPasswordActivity.this, resultBean.resultMsg);
                finish();
            }else {
                ToastUtils.showToastInThread(ResetCashPasswordActivity.this, resultBean.resultMsg);
            }
        }
        
    }

    
    
}
