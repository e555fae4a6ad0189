/*
 * What the rebind page shows while submitting, on failure and on success.
 */
package com.welvaren.sdk.support.login;

/**
 * 更换绑定手机号页
 */
public interface RebindPhoneContract extends PhoneView {
	void onSubmitFailed(String msg);

	void showSubmitting();

	void onRebindSuccess();
}
