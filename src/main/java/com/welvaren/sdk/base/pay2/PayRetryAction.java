/*
 * Result-page button callback that asks the handler's owning PayView to retry the payment.
 */
package com.welvaren.sdk.base.pay2;

class PayRetryAction implements ActionButtonItem.OnClickCallback {
    final PayView.PayResultHandler owner;

    PayRetryAction(PayView.PayResultHandler handler) {
        this.owner = handler;
    }


    @Override
    public void onClick() {
        owner.owner.retryPay();
    }
}
