/*
 * Six masked digit boxes fed by an on-screen keypad. Key clicks call input, which fills the next
 * box and fires the listener when the sixth is filled; the delete key empties the last filled box.
 * currentIndex, shared by both, counts the filled boxes, and getStrPassword joins the box texts.
 */
package com.altafen.sport.widget;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.sport.R;

/**
 * 六位数字密码输入框，带数字键盘；输满六位时回调inputFinish
 */
public class PasswordView extends FrameLayout {

	private TextView[] tvList;					//六个密码框
	private ImageView img_cancel;				//关闭按钮
	/**
	 * Stays within 0..6 and equals the number of filled boxes; the next digit goes to
	 * tvList[currentIndex].
	 */
	private int currentIndex = 0;				//已输入的位数
	private OnPasswordInputFinish onPasswordInputFinish;

	public PasswordView(Context context) {
		super(context);
		View.inflate(context, R.layout.password_view, this);
		img_cancel = (ImageView) findViewById(R.id.img_cancel);
		// Array order is the fill order.
		int[] passIds = { R.id.tv_pass1, R.id.tv_pass2, R.id.tv_pass3, R.id.tv_pass4, R.id.tv_pass5, R.id.tv_pass6 };
		tvList = new TextView[passIds.length];
		for (int i = 0; i < passIds.length; i++) {
			tvList[i] = (TextView) findViewById(passIds[i]);
			// 框里存数字，显示为圆点
			tvList[i].setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		int[] keyIds = { R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6,
				R.id.key_7, R.id.key_8, R.id.key_9 };
		for (int i = 0; i < keyIds.length; i++) {
			// The digit is the key's index, so keyIds must stay in 0 to 9 order.
			final String number = String.valueOf(i);
			findViewById(keyIds[i]).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					input(number);
				}
			});
		}
		findViewById(R.id.key_delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delete();
			}
		});
	}

	/**
	 * 输入一位数字，第六位输入后回调
	 */
	private void input(String number) {
		if (currentIndex < tvList.length) {
			tvList[currentIndex].setText(number);
			currentIndex++;
			// Fires each time the count reaches six, so deleting a digit and typing another fires
			// again; a seventh key is ignored.
			if (currentIndex == tvList.length && onPasswordInputFinish != null) {
				onPasswordInputFinish.inputFinish();
			}
		}
	}

	/**
	 * 删除最后一位
	 */
	private void delete() {
		if (currentIndex > 0) {
			currentIndex--;
			tvList[currentIndex].setText("");
		}
	}

	public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
		this.onPasswordInputFinish = onPasswordInputFinish;
	}

	/**
	 * 已输入的密码
	 */
	public String getStrPassword() {
		String strPassword = "";
		for (TextView tv : tvList) {
			// Empty boxes add nothing: after 1, 2, 3 this returns 123.
			strPassword += tv.getText().toString();
		}
		return strPassword;
	}

	public ImageView getCancelImageView() {
		return img_cancel;
	}
}
