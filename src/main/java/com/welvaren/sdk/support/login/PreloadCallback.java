/*
 * Handles a status query result. Anything but an AuthInfo returns without touching the view or the
 * preloaded flag, so the tip keeps its current state. Status 5 counts as authenticated and is
 * saved through RealNamePrefs before the view hears, and the view then shows the tip only when the
 * player is not authenticated.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.base.login.RealNamePrefs;
import com.welvaren.sdk.support.callback.ResultCallback;

/**
 * 实名状态的查询结果：记下已查到，已实名时记入本地，交给页面显示或隐藏实名提示
 */
class PreloadCallback implements ResultCallback {
	final RealNamePresenter owner;
	final Context context;

	PreloadCallback(RealNamePresenter owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		if (!(result instanceof RealNameClient.AuthInfo)) {
			return;
		}
		owner.preloaded = true;
		boolean authed = ((RealNameClient.AuthInfo) result).status == 5;
		if (authed) {
			RealNamePrefs.setAuthed(context);
		}
		if (owner.getView() != null) {
			((RealNameView) owner.getView()).onPreloaded(authed);
		}
	}
}
