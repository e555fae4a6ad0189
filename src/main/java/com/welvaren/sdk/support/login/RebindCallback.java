/*
 * Hands the rebind result and the captured context to RebindPresenter.onRebindResult.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.support.callback.ResultCallback;

class RebindCallback implements ResultCallback {
	final RebindPresenter owner;
	final Context context;

	RebindCallback(RebindPresenter owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		owner.onRebindResult(context, result);
	}
}
