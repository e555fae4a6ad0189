package com.welvaren.sdk.support.login;

import com.welvaren.sdk.support.callback.ResultCallback;

/**
 * 退出登录前查询实名状态的结果：查到后交给页面
 */
class CheckAuthCallback implements ResultCallback {
	final RealNameManager2 owner;

	CheckAuthCallback(RealNameManager2 owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		if (result instanceof RealNameManager3.AuthInfo) {
			owner.preloaded = true;
		}
		if (owner.getView() != null) {
			((RealNameView) owner.getView()).onAuthChecked();
		}
	}
}
