/*
 * Forwards a button click to the target's onNextStep.
 */
package com.welvaren.sdk.base.pay2;

class DelegatingAction implements ActionButtonItem.OnClickCallback {
	final BankAccountView target;
	DelegatingAction(BankAccountView target) {
		this.target = target;
	}
	@Override
	public void onClick() {
		target.onNextStep();
	}
}
