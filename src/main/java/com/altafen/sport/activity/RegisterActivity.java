/*
 * Registers a new account with a phone number, an SMS verification code and a password. Tapping
 * the code button validates the phone number, posts it to the message-code endpoint and starts a
 * countdown on that button. Tapping register validates the phone again, checks that the code and
 * password are filled in and that both password entries match, then posts account, password and
 * code while a LoadDialog is shown. When the server flag is "1", the returned account and id are
 * written to SharedPreferences and the activity finishes with result code 10. The account and
 * password fields are filled from the inputs on each tap and read by the request methods, so they
 * must be set before sendVerifyCode or submitData runs.
 */
package com.altafen.sport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.altafen.sport.bean.LoginBean;
import com.altafen.sport.bean.ResultBean;
import com.altafen.sport.utils.MobileUtils;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.utils.XUtilsHelper;
import com.altafen.sport.widget.CountDownButtonHelper;
import com.altafen.sport.widget.CountDownButtonHelper.OnFinishListener;
import com.altafen.sport.widget.LoadDialog;
import com.altafen.sport.constant.Url;

/**
 * 注册界面
 * 
 */
public class RegisterActivity extends SupportActivity implements OnClickListener{

    @ViewInject(R.id.get_verify_code_tv)
    private Button get_verify_code_tv;
    @ViewInject(R.id.back_iv)
    private ImageView back_iv;
    @ViewInject(R.id.register_tv)
    private TextView register_tv;
    @ViewInject(R.id.account_et)
    private EditText account_et;
    @ViewInject(R.id.verify_code_et)
    private EditText verify_code_et;
    @ViewInject(R.id.password_et)
    private EditText password_et;
    @ViewInject(R.id.sure_password_et)
    private EditText sure_password_et;
    
    /**
     * Set from the input on each tap of either button; sendVerifyCode and submitData read it
     * rather than taking it as a parameter.
     */
    private String account;
    private int verify_code;
    /**
     * Trimmed value that is compared with surePassword before submitData sends it; only this field
     * is posted, not the confirmation.
     */
    private String password;
    private String surePassword;
    /**
     * Created anew for each submission; cancelDialog closes whichever one was created last.
     */
    private LoadDialog loadDialog;
    private boolean isTimeOut;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ViewUtils.inject(this);
        
        registerListener();
    }

    private void registerListener() {
        back_iv.setOnClickListener(this);
        get_verify_code_tv.setOnClickListener(this);
        register_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_iv:
            finish();
            break;
        case R.id.get_verify_code_tv://获取验证码
            // Trimmed, so surrounding spaces are neither checked by MobileUtils nor sent to the
            // server.
            account = account_et.getText().toString().trim();
            //校验手机号是否为空
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showToastInThread(RegisterActivity.this, "手机号不能为空");
                return;
            }else if (!MobileUtils.isMobileNO(account)) {
                ToastUtils.showToastInThread(RegisterActivity.this, "手机号输入不正确");
                return;
            }
            //发送验证码请求
            sendVerifyCode();
            //1.获取验证码按钮计时器
            CountDownButtonHelper countDownButtonHelper = new CountDownButtonHelper(get_verify_code_tv,"发送验证码",60,1);
            //当计时器结束后回调
            countDownButtonHelper.setOnFinishListener(new OnFinishListener() {
                @Override
                public void finish() {//从计时到结束
                    isTimeOut = true;
                    
                }
            });
            // The countdown starts as soon as the request is queued, without waiting for the
            // server's answer, so it also runs when sending the code fails.
            countDownButtonHelper.start();
            
            break;
        case R.id.register_tv://注册
            // The phone number is read and validated again because the field may have changed
            // after the code was requested.
            account = account_et.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showToastInThread(RegisterActivity.this, "手机号不能为空");
                return;
            }else if (!MobileUtils.isMobileNO(account)) {
                ToastUtils.showToastInThread(RegisterActivity.this, "手机号输入不正确");
                return;
            }
            // The code is only checked for being non-empty; whether it is correct is left to the
            // server, which receives it as validationCode.
            String verifyCode = verify_code_et.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtils.showToastInThread(RegisterActivity.this, "请输入验证码");
                return;
            }
            password = password_et.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showToastInThread(RegisterActivity.this, "密码不能为空");
                return;
            }
            // TextUtils.equals compares the trimmed strings, so entries that differ only in
            // surrounding spaces are accepted.
            surePassword = sure_password_et.getText().toString().trim();
            if (!TextUtils.equals(password, surePassword)) {
                ToastUtils.showToastInThread(RegisterActivity.this, "两次输入密码不一致");
                return;
            }
            //网络提交
            submitData(verifyCode);
            break;

        default:
            break;
        }
    }

    private void sendVerifyCode() {
        HttpUtils httpUtils = XUtilsHelper.getInstance(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("telPhone", account);
        httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_MESSAGE_CODE_URL, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                ToastUtils.showToastInThread(RegisterActivity.this, "网络连接异常");
                ToastUtils.printMsg("发送短信验证异常码"+ arg0.getExceptionCode());
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                System.out.println("短信验证json"+ arg0.result);
                parseVerifyCodeJson(arg0.result);
            }
        });
    }

    protected void parseVerifyCodeJson(String result) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(result, ResultBean.class);
        if (resultBean != null) {
            // A success is only logged, and flag "0" shows the server message. Any other flag, or
            // a null bean, is ignored silently and leaves the countdown running.
            if (TextUtils.equals("1",resultBean.resultFlg)) {
                ToastUtils.printMsg("获取验证码成功");
            } else if (TextUtils.equals("0",resultBean.resultFlg)) {
                ToastUtils.showToastInThread(RegisterActivity.this, resultBean.resultMsg);
            }
        }

    }

    private void submitData(String verifyCode) {
        // Shown before the request is sent; both callbacks call cancelDialog before handling the
        // outcome.
        loadDialog = new LoadDialog(RegisterActivity.this, true, "正在提交信息，请稍候");
        loadDialog.show();
        HttpUtils httpUtils = XUtilsHelper.getInstance(RegisterActivity.this);
        RequestParams params = new RequestParams();
        // The phone number is sent as the account parameter.
        params.addBodyParameter("account", account);
        params.addBodyParameter("password", password);
        params.addBodyParameter("validationCode", verifyCode);
        httpUtils.send(HttpRequest.HttpMethod.POST, Url.REGISTER_URL, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                cancelDialog();
                ToastUtils.showToastInThread(RegisterActivity.this, "注册失败,错误码"+ arg0.getExceptionCode());
                ToastUtils.printMsg("注册异常码"+ arg0.getExceptionCode());
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                cancelDialog();
                System.out.println("注册json"+ arg0.result);
                parseJson(arg0.result);
            }
        });
    }

    protected void cancelDialog() {
        // The guards let this be called from both callbacks and from onBackPressed, even when no
        // dialog has been created yet or it is already closed.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    protected void parseJson(String result) {
        Gson gson = new Gson();
        LoginBean loginBean = gson.fromJson(result, LoginBean.class);
        if (loginBean  != null) {//解析成功
            if (TextUtils.equals("1",loginBean.resultFlg)) {//判断注册是否成功
                LoginBean.ResultData resultData = loginBean.resultData;
                // If resultData is missing, the flag alone still counts as success: nothing is
                // stored, but the screen still returns 10.
                if (loginBean.resultData != null) {
                    //写入用户名和用户的id
                    SharedPreferencesUtil.write(RegisterActivity.this, "account", resultData.account);
                    SharedPreferencesUtil.write(RegisterActivity.this, "id", resultData.id);
                }
                // The caller recognises a successful registration by result code 10; leaving with
                // the back button sets no result.
                setResult(10);//返回注册成功的状态码
                finish();
            }else {
                ToastUtils.showToastInThread(RegisterActivity.this, loginBean.resultMsg);
            }
        }else { 
            // Gson returns null for an empty body; only a log line follows and the screen stays
            // open.
            System.out.println("json串有误" + result);
        }
    }
    
    @Override
    public void onBackPressed() {
        // 用户按系统返回键时
        super.onBackPressed();
        // Dismisses a dialog that submitData left showing, after the default back handling has
        // run.
        cancelDialog();
    }
    
    
}
