/*
 * Hands the bind-phone result and the captured context to BindPhonePresenter.onBindResult.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.support.callback.ResultCallback;

class BindPhoneCallback implements ResultCallback {
	final BindPhonePresenter owner;
	final Context context;

	BindPhoneCallback(BindPhonePresenter owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		owner.onBindResult(context, result);
	}
}
