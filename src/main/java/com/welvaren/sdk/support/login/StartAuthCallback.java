/*
 * Only a result of 7 triggers preloadAuth, which reloads status and refreshes the tip. Null, any
 * other value, cancel and failure leave the page as it is.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.lanvelor.common.realname.listener.AuthResultListener;

/**
 * 实名认证框的结果：认证成功（7）后重新查询实名状态
 */
class StartAuthCallback implements AuthResultListener<Integer> {
	final RealNamePresenter owner;
	final Context context;

	StartAuthCallback(RealNamePresenter owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onResult(Integer result) {
		// The null check comes first because comparing with 7 unboxes the Integer.
		if (result != null && result == 7) {
			owner.preloadAuth(context);
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onFail(String msg) {
	}
}
