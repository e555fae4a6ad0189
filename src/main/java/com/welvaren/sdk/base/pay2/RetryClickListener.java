/*
 * Forwards the retry button press to the CouponPanel's onConfirmListener, passing the warning
 * view; without a listener nothing happens.
 */
package com.welvaren.sdk.base.pay2;

class RetryClickListener implements ActionButtonItem.OnClickCallback {
	
	final CouponPanel owner;
	
	RetryClickListener(CouponPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick() {
		if (owner.onConfirmListener != null) {
			owner.onConfirmListener.onClick(owner.warningView.getView());
		}                                
	}

}
