/*
 * Collects a cardholder name and card number, then opens a web page to bind the card. onClick
 * checks both fields and builds a GET query on Url.BINDING_BANK_URL, using the member id read from
 * SharedPreferences at start-up. h5Pay hands that URL to H5PayDemoActivity under the "url" extra.
 */
package com.altafen.sport.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.sport.R;
import com.altafen.sport.alipay.H5PayDemoActivity;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.constant.Url;

/**
 * 绑定银行卡页面
 */
public class BindBankCardActivity extends SupportActivity implements View.OnClickListener{
	
	//姓名输入框
	@ViewInject(R.id.et_name) private EditText et_name;
	//银行卡号输入框
	@ViewInject(R.id.et_card_num) private EditText et_card_num;
	//下一步按钮
	@ViewInject(R.id.tv_next) private TextView tv_next;
	//返回按钮
	@ViewInject(R.id.iv_back) private ImageView iv_back;
	private String user_name;
	private String card_no;
	private String acct_type = "0";//账户类型
	private String redirect_type = "ep_auth";//绑卡后跳转的页面方式
	private String member_id;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_name_cardnum);
		context = this;
		// member_id is read once in onCreate from the "id" preference and reused for every
		// submission from this screen.
		member_id = SharedPreferencesUtil.read(context, "id");
		ViewUtils.inject(this);
		initView();
	}
	
	public void initView() {
		//返回按钮
		iv_back.setOnClickListener(this);
		//下一步按钮
		tv_next.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//返回按钮
		case R.id.iv_back:
			finish();
			break;
		//下一步按钮
		case R.id.tv_next:
			//姓名
			user_name = et_name.getText().toString();
			//银行卡号
			card_no = et_card_num.getText().toString();
			// Only empty fields are rejected; text made only of spaces passes this check.
			if(user_name.equals("")){
				Toast.makeText(getApplicationContext(), "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
			}else if(card_no.equals("")){
				Toast.makeText(getApplicationContext(), "请输入银行卡号", Toast.LENGTH_SHORT).show();
			}else{
				// Name and card number come from free user input and are percent-encoded with
				// Uri.encode, so a name "A B" is sent as "A%20B". member_id, acct_type and
				// redirect_type are appended unencoded.
				String urlStr = Url.BINDING_BANK_URL + "?trac_no=TN20170218105320"+
						"&acct_type="+acct_type+"&card_no="+Uri.encode(card_no)+"&user_name="+Uri.encode(user_name)+"&member_id="+member_id+
						"&redirect_type="+redirect_type;
				
				h5Pay(urlStr);
			}
			break;
		default:
			break;
		}
	}

	public void h5Pay(String url){
		// This activity is not finished, so leaving the web page comes back to the filled form.
		Intent intent = new Intent(this, H5PayDemoActivity.class);
		Bundle extras = new Bundle();
		extras.putString("url", url);
		intent.putExtras(extras);
		startActivity(intent);
		
	}
}
