/*
 * What the bind page shows while submitting, on failure and on success.
 */
package com.welvaren.sdk.support.login;

/**
 * 绑定手机号页
 */
public interface BindPhoneContract extends PhoneView {
	void onSubmitFailed(String msg);

	void showSubmitting();

	void onBindSuccess();
}
