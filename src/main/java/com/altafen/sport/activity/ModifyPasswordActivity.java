/*
 * Lets a signed-in user change their password. Pressing save checks the three fields in order and
 * stops at the first failure with a toast, and only fully valid input reaches submitData.
 * submitData posts the stored user id with the old and new passwords, and parseJson reads the
 * reply: on success flag "1" it shows the server message and closes, otherwise it shows the
 * message and keeps the screen open.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.altafen.sport.bean.ResultBean;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

public class ModifyPasswordActivity extends SupportActivity implements View.OnClickListener {

	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.save_tv)
	private TextView save_tv;
	@ViewInject(R.id.old_password_et)
	private EditText old_password_et;
	@ViewInject(R.id.new_password_et)
	private EditText new_password_et;
	@ViewInject(R.id.sure_password_et)
	private EditText sure_password_et;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		context = ModifyPasswordActivity.this;
		ViewUtils.inject(this);
		registerListener();
	}

	private void registerListener() {
		back_iv.setOnClickListener(this);
		save_tv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Both clickable views share this handler and are told apart by their view id.
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.save_tv:
			// All fields are trimmed first, so input made only of spaces counts as empty.
			String old_password = old_password_et.getText().toString().trim();
			if (TextUtils.isEmpty(old_password)) {
				ToastUtils.showToastInThread(context, "密码不能为空");
				return;
			}
			String new_password = new_password_et.getText().toString().trim();

			if (TextUtils.isEmpty(new_password)) {
				ToastUtils.showToastInThread(context, "密码不能为空");
				return;
			}
			// Lengths below 6 are rejected; no upper length check is made here.
			if (new_password.length() < 6) {
				ToastUtils.showToastInThread(context, "密码长度为 6-20");
				return;
			}
			String sure_password = sure_password_et.getText().toString().trim();
			// Compares the trimmed new password with the trimmed confirmation; "abc123" and
			// "abc123 " match after trimming.
			if (!TextUtils.equals(new_password, sure_password)) {
				ToastUtils.showToastInThread(context, "两次输入密码不一致，请重新输入");
				return;
			}
			submitData(old_password, new_password);
			break;
		}
	}

	private void submitData(String old_password, String new_password) {
		// The user id saved in preferences at login identifies whose password changes.
		String id = SharedPreferencesUtil.read(context, "id");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("oldPass", old_password);
		params.addBodyParameter("password", new_password);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.MODIFY_PASSWORD_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(context, "连接服务器失败，错误码" + error.getExceptionCode());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ToastUtils.printMsg(responseInfo.result);
				parseJson(responseInfo.result);
			}
		});
	}

	protected void parseJson(String result) {
		Gson gson = new Gson();
		ResultBean resultBean = null;
		// A body that is not valid JSON leaves resultBean null and falls through to the log-only
		// branch below.
		try {
			resultBean = gson.fromJson(result, ResultBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (resultBean != null) {
			// The flag is compared as the string "1"; any other value, or none, is treated as
			// failure.
			if (TextUtils.equals("1", resultBean.resultFlg)) {
				
				ToastUtils.showToastInThread(context,resultBean.resultMsg);
				finish();
			} else {
				ToastUtils.showToastInThread(context,resultBean.resultMsg);
			}
		} else {
			ToastUtils.printMsg("返回的json串有误");
		}
	}
	
}
