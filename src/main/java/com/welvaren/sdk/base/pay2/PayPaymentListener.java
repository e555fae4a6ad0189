/*
 * Forwards each payment request from the input view to the owning PayView, which submits it as a
 * remittance.
 */
package com.welvaren.sdk.base.pay2;

/**
 * 提交汇款信息
 */
class PayPaymentListener implements PayInputView.PaymentListener {
	final PayView owner;

	PayPaymentListener(PayView owner) {
		this.owner = owner;
	}

	@Override
	public void onPaymentRequest(PayInputView.PaymentRequest request) {
		owner.submitRemittance(request);
	}
}
