/*
 * Registered through PasswordView.setOnFinishInput; read the digits with getStrPassword.
 */
package com.altafen.sport.widget;

/**
 * 密码输入完成（第六位）的回调
 */
public interface OnPasswordInputFinish {
	void inputFinish();
}
