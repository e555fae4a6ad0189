/*
 * Routes the captcha check result to the presenter's onVerifyResult; onStart does nothing.
 */
package com.welvaren.sdk.support.login;

import com.welvaren.sdk.support.callback.ResultCallback;

class CaptchaCheckCallback implements ResultCallback {
	final CaptchaPresenter owner;

	CaptchaCheckCallback(CaptchaPresenter owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		owner.onVerifyResult(result);
	}
}
