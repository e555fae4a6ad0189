/*
 * Passes a saved-account or guest login result to the presenter, with the context and user name
 * captured when the request was made.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.support.callback.ResultCallback;

class AccountLoginCallback implements ResultCallback {
	final AccountLoginPresenter owner;
	final Context context;
	/** 登录的保存帐号，游客登录时为null */
	final String userName;

	AccountLoginCallback(AccountLoginPresenter owner, Context context, String userName) {
		this.owner = owner;
		this.context = context;
		this.userName = userName;
	}

	/**
	 * Left empty; no progress is shown through this callback.
	 */
	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		owner.onLoginResult(context, userName, result);
	}
}
