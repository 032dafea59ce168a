/*
 * Runs a CountDownTimer for a Button: start disables it, each tick shows the whole seconds left,
 * and at the end the default text returns, the button is enabled and an optional listener is told.
 */
package com.altafen.sport.widget;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 按钮倒计时：计时中按钮不可点，显示剩余秒数；结束后恢复文字并可点
 */
public class CountDownButtonHelper {

	private Button button;
	private CountDownTimer countDownTimer;
	private OnFinishListener listener;

	/**
	 * @param max 总秒数
	 * @param interval 间隔秒数
	 */
	public CountDownButtonHelper(final Button button, final String defaultText, int max, int interval) {
		this.button = button;
		// Seconds become milliseconds as long, so large counts do not overflow int.
		countDownTimer = new CountDownTimer(max * 1000L, interval * 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// 四舍五入，避免计时误差少显示一秒
				button.setText(Math.round(millisUntilFinished / 1000.0) + "秒");
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText(defaultText);
				// Read at finish time, so a listener set after start still fires.
				if (listener != null) {
					listener.finish();
				}
			}
		};
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public void start() {
		button.setEnabled(false);
		countDownTimer.start();
	}

	/**
	 * 倒计时结束的回调
	 */
	public interface OnFinishListener {
		void finish();
	}
}
