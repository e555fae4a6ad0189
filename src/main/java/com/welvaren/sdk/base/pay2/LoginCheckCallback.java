/*
 * Resumes a pay press that was waiting on login by calling onPayButton again with the same page
 * and order; any result that is not an AccountInfo drops the press silently.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.support.callback.ResultCallback;

/**
 * 充值前的登录：登录后按充值页开始充值
 */
class LoginCheckCallback implements ResultCallback {
	final PayView owner;
	final PayRechargeView page;
	final PayView.OrderRequest order;

	LoginCheckCallback(PayView owner, PayRechargeView page, PayView.OrderRequest order) {
		this.owner = owner;
		this.page = page;
		this.order = order;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		if (result instanceof AccountInfo) {
			owner.onPayButton(page, order);
		}
	}
}
