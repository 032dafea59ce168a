/*
 * Untitled dialog showing the given message from the load_dialog layout, cancelable only if asked.
 */
package com.altafen.sport.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.altafen.sport.R;

/**
 * 加载中对话框：转圈加提示文字
 */
public class LoadDialog extends Dialog {

	public LoadDialog(Context context, boolean cancelable, String msg) {
		super(context);
		// Must come before setContentView, after which window features can no longer be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(context, R.layout.load_dialog, null);
		TextView msg_tv = (TextView) view.findViewById(R.id.msg_tv);
		msg_tv.setText(msg);
		setContentView(view);
		setCancelable(cancelable);
	}
}
