/*
 * Forwards a pay-button click to the owner's submit, which checks the amount and starts payment.
 */
package com.welvaren.sdk.base.pay2;

class PayButtonListener implements PayButton.OnClickCallback {

	final PayRechargeView owner;
	
	PayButtonListener(PayRechargeView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick() {
        owner.submit(); // 立即充值
	}
	
}
