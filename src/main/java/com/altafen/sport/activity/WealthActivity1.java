/*
 * Withdrawal screen where the user types the card number, holder name and password into fields
 * instead of choosing a bound card. onCreate reads the member id, wires three click targets and
 * requests the wallet balance, which parsePurse writes into amount_tv. On confirm, onClick checks
 * the balance and each field in turn, returning at the first failure with a toast, then
 * submitCashData POSTs the values. The server reply is handed to parseCashInfo.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.altafen.sport.bean.BankCard;
import com.altafen.sport.bean.BindingCardBean;
import com.altafen.sport.bean.UserBalanceBean;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

import java.util.List;
import java.util.Map;

/**
 * 提现功能
 */
public class WealthActivity1 extends SupportActivity implements View.OnClickListener {
    /**
     * These three inputs are read and trimmed only when the confirm button is pressed.
     */
    @ViewInject(R.id.name_et) private EditText       name_et;//持卡人姓名
    @ViewInject(R.id.cash_pwd_et) private EditText   cash_pwd_et;//提现密码
    @ViewInject(R.id.card_et) private EditText        card_et;//银行卡号
    @ViewInject(R.id.back_iv) private ImageView       back_iv;//返回按钮
    @ViewInject(R.id.ok_btn) private Button           ok_btn;//确认按钮

    @ViewInject(R.id.amount_tv) private TextView amount_tv;//金额
    @ViewInject(R.id.tv_trace_password) public TextView  tv_trace_password;//密码提示
    public BindingCardBean                              bindingCardBean;
    public List<BankCard>                               bankCardList;//绑定卡对象集合
    private PopupWindow                                 pop;
    public  Map<String, Integer> map;
    private Context              context;
    /**
     * Read from shared preferences under "id" and sent as memberId with both requests.
     */
    private String               memberId;
    private View                 parentView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated manually and kept in parentView before being set as the content view.
        parentView = View.inflate(this, R.layout.activity_selfcenter_caifu1, null);
        this.context = this;
        setContentView(parentView);
        // 找到页面
        ViewUtils.inject(this);
        // 获取用户id
        memberId = SharedPreferencesUtil.read(context, "id");
        //用户注册监听
        registerListener();
        //请求余额
        initData();

    }

    /**
     * Posts memberId to the balance URL; on failure the toast includes the xUtils exception code.
     */
    private void initData() {
        System.out.println("用户id:" + memberId);
        //根据用户memberId，获取钱包余额:
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        //用户id
        params.addBodyParameter("memberId", memberId);
        httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_PURSE_BALANCE_URL, params, new RequestCallBack<String>() {
            @Override public void onSuccess(ResponseInfo<String> responseInfo) {
                ToastUtils.printMsg("获取余额的json:" + responseInfo.result);
                //获取余额
                parsePurse(responseInfo.result);
            }

            @Override public void onFailure(HttpException error, String msg) {
                ToastUtils.printMsg("获取余额的异常码:" + error.getExceptionCode());
                ToastUtils.showToastInThread(WealthActivity1.this, "连接服务器失败，错误码" + error.getExceptionCode());

            }
        });

    }

    //获取余额
    protected void parsePurse(String result) {
        Gson             gson            = new Gson();
        // A null parse result is ignored; flag "1" writes resultData to amount_tv, otherwise the
        // server's message is shown.
        UserBalanceBean userBalanceBean = gson.fromJson(result, UserBalanceBean.class);
        if (userBalanceBean != null) {
            if (TextUtils.equals(userBalanceBean.resultFlg, "1")) {
                amount_tv.setText(userBalanceBean.resultData);
            } else {
                ToastUtils.showToastInThread(this, userBalanceBean.resultMsg);
            }
        }

    }

    /**
     * 监听
     */
    private void registerListener() {
        // Back, confirm and the password link are the only views routed to onClick.
        back_iv.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
        tv_trace_password.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.ok_btn://提现
                // An empty balance skips the check; a parsed value of 1 or less, e.g. "0.80",
                // blocks the withdrawal.
                String amountStr = amount_tv.getText().toString().trim();
                if(!TextUtils.isEmpty(amountStr)){
                    if(Double.parseDouble(amountStr) <= 1){
                        ToastUtils.showToastInThread(this,"余额过少，不能提现！！！");
                        return;
                    }
                }
                //银行卡号
                String cardNo = card_et.getText().toString().trim();
                // The card number is only checked for being non-empty; its digits are sent as
                // typed.
                if(TextUtils.isEmpty(cardNo)){
                    ToastUtils.showToastInThread(context,"请输入银行卡号");
                    return;
                }
                String nameStr = name_et.getText().toString().trim();
                if(TextUtils.isEmpty(nameStr)){
                    ToastUtils.showToastInThread(context,"请输入持卡人姓名");
                    return;
                }

                // Trimming means a password of only spaces counts as empty.
                String cashPwd = cash_pwd_et.getText().toString().trim();
                if (TextUtils.isEmpty(cashPwd)) {
                    ToastUtils.showToastInThread(context, "请输入交易密码");
                    return;
                }
                // Fewer than six characters is refused, e.g. "12345" fails and "123456" passes;
                // there is no upper limit here.
                if (cashPwd.length() < 6) {
                    ToastUtils.showToastInThread(context, "提现密码不正确");
                    return;
                }

                //提交数据
                submitCashData(cardNo,nameStr,cashPwd);
                break;

            case R.id.tv_trace_password://设置提现密码
                Intent intent1 = new Intent(context, ResetCashPasswordActivity.class);
                startActivity(intent1);
                break;

        }

    }

    /**
     * 提现提交数据
     */
    private void submitCashData(String cardNo,String nameStr,String cashPwd) {
        // Sends the same memberId, drawAccount and payPassword fields as the card-picker screen,
        // plus the holder name.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        //用户id
        params.addBodyParameter("memberId", memberId);
        //银行卡号
        params.addBodyParameter("drawAccount", cardNo);
        //交易密码
        params.addBodyParameter("payPassword", cashPwd);
        params.addBodyParameter("name", nameStr);

        // The raw reply is logged and passed to parseCashInfo.
        httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_CASH_URL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ToastUtils.printMsg("提现json" + result);
                parseCashInfo(result);


            }

            // A network failure only logs the exception code and shows a toast; the inputs stay
            // filled for another try.
            @Override public void onFailure(HttpException error, String msg) {
                ToastUtils.printMsg("提现异常码:" + error.getExceptionCode());
                ToastUtils.showToastInThread(WealthActivity1.this, "网络连接异常");

            }
        });

    }

    protected void parseCashInfo(String result) {


    }


}
