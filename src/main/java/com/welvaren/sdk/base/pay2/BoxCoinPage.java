/*
 * Box-coin variant of the exchange page whose refresh action asks PayView to query the box-coin
 * balance again.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

/**
 * 游戏盒游币（110）充值页：点击余额时刷新游戏盒游币余额
 */
class BoxCoinPage extends ExchangePay {
	final PayView owner;

	BoxCoinPage(PayView view, Context context) {
		super(context);
		this.owner = view;
	}

	@Override
	void refreshWarning() {
		owner.refreshBoxBalance();
	}
}
