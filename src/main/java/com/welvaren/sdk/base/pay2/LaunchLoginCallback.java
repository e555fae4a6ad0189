/*
 * Continues opening the pay screen after a login attempt: an AccountInfo result opens it, while
 * anything else, such as the null sent when the window closes, reports code 202 to the listener.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.support.callback.ResultCallback;

/**
 * 打开充值界面前的登录：登录后打开
 */
class LaunchLoginCallback implements ResultCallback {
	final PayLauncher owner;

	LaunchLoginCallback(PayLauncher owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		if (result instanceof AccountInfo) {
			owner.open();
		} else if (owner.listener != null) {
			owner.listener.onPayResult(202, ""); // 未登录，放弃充值
		}
	}
}
