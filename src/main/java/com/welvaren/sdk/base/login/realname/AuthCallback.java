/*
 * Maps the real-name dialog's outcome onto the SDK's AuthResultListener. The cancel code and an
 * explicit cancel both become onCancel, errors become onFail with the message, and any other
 * result is passed on as an Integer.
 */
package com.welvaren.sdk.base.login.realname;

import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.core.ResultCallback;
import com.lanvelor.common.realname.listener.AuthResultListener;

/**
 * 认证框的结果交给SDK的监听：7 认证成功，取消认证，失败的提示
 */
class AuthCallback implements ResultCallback {
	final AuthResultListener<Integer> owner;

	AuthCallback(AuthResultListener<Integer> owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		// Comparing through Integer.equals rather than == keeps a null result from throwing here;
		// any non-cancel result must be an Integer for the cast below.
		if (Integer.valueOf(RealNameManager.CHEN_MI_CANCEL_REAL_NAME).equals(result)) {
			owner.onCancel();
		} else {
			owner.onResult((Integer) result);
		}
	}

	@Override
	public void onError(String message) {
		owner.onFail(message);
	}

	@Override
	public void onCancel() {
		owner.onCancel();
	}
}
