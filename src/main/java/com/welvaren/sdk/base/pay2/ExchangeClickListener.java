/*
 * Routes clicks on the ExchangePay status line to its refreshWarning method.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

class ExchangeClickListener implements View.OnClickListener {
	
	final ExchangePay owner;
	
	ExchangeClickListener(ExchangePay owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.refreshWarning();
	}

}
