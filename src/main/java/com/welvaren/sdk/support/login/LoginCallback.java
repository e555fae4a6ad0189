/*
 * Hands the phone-login result and the captured context to LoginPresenter.onLoginResult.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.support.callback.ResultCallback;

class LoginCallback implements ResultCallback {
	final LoginPresenter owner;
	final Context context;

	LoginCallback(LoginPresenter owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		owner.onLoginResult(context, result);
	}
}
