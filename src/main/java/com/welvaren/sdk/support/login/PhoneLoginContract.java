/*
 * What the phone login page shows while logging in, on failure and on success.
 */
package com.welvaren.sdk.support.login;

/**
 * 手机号验证码登录页
 */
public interface PhoneLoginContract extends PhoneView {
	void onSubmitFailed(String msg);

	void showLoggingIn();

	void onLoginSuccess();
}
