/*
 * Coin variant of the exchange page; its refresh action queries the coin balance again through
 * PayView.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

/**
 * 游币（65）充值页：点击余额时刷新游币余额
 */
class CoinPage extends ExchangePay {
	final PayView owner;

	CoinPage(PayView view, Context context) {
		super(context);
		this.owner = view;
	}

	@Override
	void refreshWarning() {
		owner.refreshCoinBalance();
	}
}
