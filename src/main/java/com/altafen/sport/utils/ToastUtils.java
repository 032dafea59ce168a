/*
 * Shows short toasts from any thread and logs info messages under the tag sport.
 */
package com.altafen.sport.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Toast工具类，可在任意线程调用
 */
public class ToastUtils {

	/**
	 * Bound to the main looper, so posted toasts run on the UI thread whatever thread calls.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void showToastInThread(final Context context, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Null text becomes an empty toast.
				Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void printMsg(String msg) {
		// A null message is logged as the text null.
		Log.i("sport", String.valueOf(msg));
	}
}
