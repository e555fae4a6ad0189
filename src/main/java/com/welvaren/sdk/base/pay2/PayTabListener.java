/*
 * When the payment tab changes, it resets the card fields, saves the tab for the payment type and
 * calls the subclass hook. It then reloads the amount list for the new channel.
 */
package com.welvaren.sdk.base.pay2;

class PayTabListener implements PayTabBar.OnTabSelectedListener {

	final PayRechargeView owner;
	
	PayTabListener(PayRechargeView owner) {
		this.owner = owner;
	}

	@Override
	public void onTabSelected(boolean userTriggered, int selectedIndex) {
		owner.cardNumberInput.resetState();
        owner.cardPwdInput.resetState();
        owner.saveLastTab(owner.payOption.type, selectedIndex);
        owner.onAmountChanged(selectedIndex);
        owner.refreshAmounts(owner.payOption, selectedIndex);
	}
}
