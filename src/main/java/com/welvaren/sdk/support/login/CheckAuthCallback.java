/*
 * After the status query, marks the presenter as preloaded only when an AuthInfo came back.
 * onAuthChecked still reaches the view for any result, so logout continues even when the query
 * fails.
 */
package com.welvaren.sdk.support.login;

import com.welvaren.sdk.support.callback.ResultCallback;

/**
 * 退出登录前查询实名状态的结果：查到后交给页面
 */
class CheckAuthCallback implements ResultCallback {
	final RealNamePresenter owner;

	CheckAuthCallback(RealNamePresenter owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		if (result instanceof RealNameClient.AuthInfo) {
			owner.preloaded = true;
		}
		if (owner.getView() != null) {
			((RealNameView) owner.getView()).onAuthChecked();
		}
	}
}
