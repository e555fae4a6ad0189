/*
 * Values 1 and 2 mean real name is needed, so preloadAuth queries the status. Any other value,
 * including an error string or null, tells the view the preload was skipped.
 * Integer.valueOf(n).equals is null-safe.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.support.callback.ResultCallback;

/**
 * 是否需要实名（initialization为1或2时）：需要时查询实名状态，否则不显示实名提示
 */
class PreloadAuthCallback implements ResultCallback {
	final RealNamePresenter owner;
	final Context context;

	PreloadAuthCallback(RealNamePresenter owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		if (Integer.valueOf(1).equals(result) || Integer.valueOf(2).equals(result)) {
			owner.preloadAuth(context);
		} else if (owner.getView() != null) {
			((RealNameView) owner.getView()).onPreloadSkipped();
		}
	}
}
