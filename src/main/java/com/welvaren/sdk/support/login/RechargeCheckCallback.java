/*
 * Takes the login_init result. A RealNameConfig replaces the client's stored config, and the
 * caller receives its rechargeRealname value boxed as an Integer. Any other result, such as an
 * error text, is forwarded unchanged.
 */
package com.welvaren.sdk.support.login;

import com.welvaren.sdk.support.callback.ResultCallback;

/**
 * login_init的结果：保存配置，回调充值是否需要实名（rechargeRealname）；失败时回调提示文字
 */
class RechargeCheckCallback implements ResultCallback {
	final RealNameClient owner;
	final ResultCallback callback;

	RechargeCheckCallback(RealNameClient owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		if (result instanceof RealNameClient.RealNameConfig) {
			owner.config = (RealNameClient.RealNameConfig) result;
			callback.onResult(Integer.valueOf(owner.config.rechargeRealname));
		} else {
			callback.onResult(result);
		}
	}
}
