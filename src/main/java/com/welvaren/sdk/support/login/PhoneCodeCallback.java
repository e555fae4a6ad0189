/*
 * One callback class for two requests; the flag set at creation decides whether the result goes to
 * onBoundChecked or onCodeSent.
 */
package com.welvaren.sdk.support.login;

import com.welvaren.sdk.support.callback.ResultCallback;

class PhoneCodeCallback implements ResultCallback {
	final PhoneCodePresenter owner;
	/** true：手机号绑定查询；false：发送短信验证码 */
	final boolean boundCheck;

	PhoneCodeCallback(PhoneCodePresenter owner, boolean boundCheck) {
		this.owner = owner;
		this.boundCheck = boundCheck;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		if (boundCheck) {
			owner.onBoundChecked(result);
		} else {
			owner.onCodeSent(result);
		}
	}
}
