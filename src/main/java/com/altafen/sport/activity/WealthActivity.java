/*
 * Withdrawal screen that shows the wallet balance and the user's default bound bank card, then
 * sends a withdrawal request once a password is typed into a popup at the bottom of the screen.
 * onCreate reads the member id from shared preferences and wires the click handlers. It then
 * requests the balance, builds the bank-name-to-icon map and requests the bound cards; each
 * request is an xUtils POST keyed by memberId whose callback parses the JSON with Gson and updates
 * views. card_no is the shared state: ParseJson sets it from the card marked default, onClick
 * refuses to withdraw while it is empty, and submitData sends it. A successful withdrawal
 * re-requests the balance, and returning from the card picker reloads the card list.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.altafen.sport.bean.ResultBean;
import com.altafen.sport.bean.UserBalanceBean;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.widget.OnPasswordInputFinish;
import com.altafen.sport.widget.PasswordView;
import com.altafen.sport.constant.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现功能
 */
public class WealthActivity extends SupportActivity implements View.OnClickListener {
    @ViewInject(R.id.phone_et) private EditText      phone_et;//手机号码
    @ViewInject(R.id.back_iv) private ImageView      back_iv;//返回按钮
    @ViewInject(R.id.ok_btn) private Button          ok_btn;//确认按钮
    @ViewInject(R.id.select_card_ll) private LinearLayout select_card_ll;//选择银行卡的布局
    /**
     * These three card views are reset to a placeholder by ParseJson and then filled from the
     * default bound card, if any.
     */
    @ViewInject(R.id.bank_icon_iv) public ImageView  bank_icon_iv;//银行的图标
    @ViewInject(R.id.bank_name_tv) public TextView   bank_name_tv;//银行名称的文本
    @ViewInject(R.id.card_end_num_tv) public TextView card_end_num_tv;//银行卡尾号
    
    @ViewInject(R.id.amount_tv) private TextView amount_tv;//金额
    @ViewInject(R.id.tv_trace_password) public TextView  tv_trace_password;//密码提示
    /**
     * Latest parsed card-list response, replaced on every ParseJson call.
     */
    public BindingCardBean                              bindingCardBean;
    public List<BankCard>                               bankCardList;//绑定卡对象集合
    /**
     * Holds the password popup; a new one is created on each confirm press, and the popup's
     * listeners dismiss it through this field.
     */
    private PopupWindow                                 pop;
    /**
     * Bank name to drawable id, built by getLogoFromName and read by ParseJson to pick the card
     * icon.
     */
    public  Map<String, Integer> map;
    private Context              context;
    /**
     * Read once in onCreate and sent as memberId with every request in this screen.
     */
    private String               memberId;
    /**
     * Root view kept so the password popup can be anchored to it with showAtLocation.
     */
    private View                 parentView;
    /**
     * Full number of the default bound card; null until ParseJson finds one, and sent as
     * drawAccount on withdrawal.
     */
    public  String               card_no;//银行卡号
    
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above has to come before setContentView, so the layout is inflated
        // and set only afterwards.
        parentView = View.inflate(this, R.layout.activity_selfcenter_caifu, null);
        this.context = this;
        // View injection must follow setContentView so the @ViewInject fields resolve against this
        // layout; registerListener relies on them being set.
        setContentView(parentView);
        // 找到页面
        ViewUtils.inject(this);
        // 获取用户id
        memberId = SharedPreferencesUtil.read(context, "id");
        //用户注册监听
        registerListener();
        //请求余额
        initData();
        // The icon map is built synchronously here, before getBankList, whose callback arrives
        // later and reads it.
        getLogoFromName();
        getBankList();
        
    }
    
    /**
     * Posts memberId to the balance URL; parsePurse puts the result into amount_tv. It is also
     * called again after a successful withdrawal.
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
                ToastUtils.showToastInThread(WealthActivity.this, "网络连接失败");
                
            }
        });
        
    }
    
    //获取余额
    protected void parsePurse(String result) {
        Gson             gson            = new Gson();
        // A null parse result, such as from an empty body, is skipped; flag "1" writes resultData
        // into amount_tv as-is, text that onClick later parses as a number.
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
        // Back, confirm, card selector and password link all route to onClick.
        back_iv.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
        select_card_ll.setOnClickListener(this);
        tv_trace_password.setOnClickListener(this);
    }
    
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.ok_btn://提现
                // If the balance has not loaded yet the text is empty and the minimum check is
                // skipped; "1.00" parses to 1.0 and is refused, while "1.5" passes.
                String amountStr = amount_tv.getText().toString().trim();
                if(!TextUtils.isEmpty(amountStr)){
                    if(Double.parseDouble(amountStr) <= 1){
                        ToastUtils.showToastInThread(this,"余额过少，不能提现！！！");
                        return;
                    }
                }
                // Without a default bound card there is no account to withdraw to, so the password
                // popup is never shown.
                if(TextUtils.isEmpty(card_no)){
                    ToastUtils.showToastInThread(this,"请先绑定银行卡！！！");
                    return;
                }
                // The popup is focusable so the password view receives the key input.
                final PasswordView pwdView = new PasswordView(this);
            
                pop = new PopupWindow(pwdView,LayoutParams.MATCH_PARENT,         //设置PopupWindow的宽高属性
                        LayoutParams.WRAP_CONTENT, true);
                    //设置pop进入 退出的动画
                    pop.setAnimationStyle(R.style.PopupAnimation);
            
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);//从底部显示
                    pop.update();
                    //监听用户输入结束事件（密码输入结束）
                    pwdView.setOnFinishInput(new OnPasswordInputFinish() {
                        // The password goes to JudgePassword, which submits it, and the popup
                        // closes at once without waiting for the server reply.
                        @Override public void inputFinish() {
                            JudgePassword(pwdView.getStrPassword());
                            pop.dismiss();
                        }
                    });
            
            
                    //取消关闭pop键盘按钮
                    pwdView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
                
                        @Override public void onClick(View v) {
                            pop.dismiss();
                        }
                    });
                break;
            case R.id.select_card_ll://选择银行卡
                // Request code 1000 is matched in onActivityResult, where a 1001 result reloads
                // the card list.
                Intent intent = new Intent(context, SelectCardActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_trace_password://设置提现密码
                // Started without expecting a result, so nothing is refreshed on return.
                Intent intent1 = new Intent(context, ResetCashPasswordActivity.class);
                startActivity(intent1);
                break;
        
        }
        
    }
    
    /**
     * 提现提交数据
     */
    private void submitData(String password) {
        // Sends memberId, card_no as drawAccount and the entered password as payPassword; the
        // response goes to parseCashInfo.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        //用户id
        params.addBodyParameter("memberId", memberId);
        //银行卡号
        params.addBodyParameter("drawAccount", card_no);
        //交易密码
        params.addBodyParameter("payPassword", password);
        
        
        httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_CASH_URL, params, new RequestCallBack<String>() {
            
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ToastUtils.printMsg("提现json" + result);
                parseCashInfo(result);
            
                   
            }
            
            @Override public void onFailure(HttpException error, String msg) {
                ToastUtils.printMsg("提现异常码:" + error.getExceptionCode());
                ToastUtils.showToastInThread(WealthActivity.this, "网络连接异常");
                   
            }
        });
        
    }
    
    protected void parseCashInfo(String result) {
        // The server message is shown for success and failure alike; only flag "1" triggers a
        // fresh balance request so amount_tv reflects the withdrawal.
        ResultBean resultBean = new Gson().fromJson(result, ResultBean.class);
        if (resultBean != null) {
            ToastUtils.showToastInThread(this, resultBean.resultMsg);
            if (TextUtils.equals("1", resultBean.resultFlg)) {
                //提现成功，重新请求余额
                initData();
            }
        }
    }
    
    /**
     * 使用http请求绑定银行卡列表数据POST
     */
    public void getBankList() {
        // Called from onCreate and again when the card picker returns 1001; a failure only shows a
        // toast and leaves the card views unchanged.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        //用户id
        params.addBodyParameter("memberId", memberId);
        //发送请求
        httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_BINDED_CARD_LIST_URL, params, new RequestCallBack<String>() {
            @Override public void onFailure(HttpException error, String msg) {
                Toast.makeText(getApplicationContext(), "请求网络失败", Toast.LENGTH_SHORT).show();
                System.out.println("----请求绑定银行卡列表数据异常码----" + error.getExceptionCode());
            }
            
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //responseInfo.result是生成的Json
                String json = responseInfo.result;
                System.out.println("----请求已绑定银行卡列表json---" + json);
                ParseJson(json);
                
            }
        });
        
    }
    
    //解析
    public void ParseJson(String result) {
        // Views and card_no are reset before parsing, so a reply with no default card leaves the
        // placeholder state rather than a stale card.
        bankCardList = new ArrayList<BankCard>();
        //没有默认绑定的卡时，银行卡一栏显示布局原有的文字
        bank_icon_iv.setImageResource(R.drawable.round_bg);
        bank_name_tv.setText("请选择银行卡");
        card_end_num_tv.setText("");
        card_no = null;
        Gson gson = new Gson();
        bindingCardBean = gson.fromJson(result, BindingCardBean.class);
        if(bindingCardBean.resultFlg.equals("1")){
            // An empty or missing card list ends here with the placeholder still shown.
            if(bindingCardBean.resultData == null || bindingCardBean.resultData.size()<=0){
                return;
            }
        
            //显示默认绑定的卡
            for (int i = 0; i < bindingCardBean.resultData.size(); i++) {
                String cardNo = bindingCardBean.resultData.get(i).cardNo;
                // Keeps the last four digits for display, e.g. "12345678" gives "5678".
                String subStr = cardNo.substring(cardNo.length()-4, cardNo.length());
                String bankName = bindingCardBean.resultData.get(i).bankName;
                Integer imageResource = map.get(bankName);
                String defaultBinding = bindingCardBean.resultData.get(i).defaultBinding;
                // The loop does not stop at the first match, so if several cards are marked
                // default the last one wins.
                if(defaultBinding.equals("1")){ //为默认绑定的卡号，直接显示
                    //不在图标表中的银行没有图标
                    if (imageResource != null) {
                        bank_icon_iv.setImageResource(imageResource);
                    }
                    bank_name_tv.setText(bankName);
                    card_end_num_tv.setText("尾号" + subStr);
            
                    //记录银行卡号
                    card_no = cardNo;
                }
            }
        
        
        }
    
    }
    
    /**
     * Forwards the password straight to submitData; no local check is made.
     */
    public void JudgePassword(String password) {
        submitData(password);
    }
    
    public void getLogoFromName(){
        // Keys must match the bankName strings returned by the server exactly; each call replaces
        // the map.
        map = new HashMap<String, Integer>();
        map.put("中国工商银行", R.drawable.goshang);
        map.put("中国农业银行", R.drawable.nonghang);
        map.put("中国建设银行", R.drawable.jianhang);
        map.put("中国邮政储蓄", R.drawable.youzheng);
        map.put("兴业银行", R.drawable.xingye);
        map.put("交通银行", R.drawable.jiaotong);
        map.put("民生银行", R.drawable.minsheng);
        map.put("中国光大银行", R.drawable.guangda);
        map.put("浦发银行", R.drawable.pufa);
    }
    
    
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 1000/1001 pair comes from the card picker and reloads cards; a 1004/1005 pair shows
        // the balance as "0" without a server request.
        if (requestCode == 1000 && resultCode == 1001) {
            //重新请求数据
            getBankList();
            
            
        } else if (requestCode == 1004 && resultCode == 1005) {
            amount_tv.setText("0");
        }
    }
}
