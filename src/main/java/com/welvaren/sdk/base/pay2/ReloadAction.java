/*
 * Button callback that reloads by asking PayView to retry the payment.
 */
package com.welvaren.sdk.base.pay2;

class ReloadAction implements ActionButtonItem.OnClickCallback {
    final PayView owner;

    ReloadAction(PayView view) {
        this.owner = view;
    }

    @Override
    public void onClick() {
        owner.retryPay();
    }
}
