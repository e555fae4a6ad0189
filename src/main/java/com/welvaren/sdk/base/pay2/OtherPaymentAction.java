/*
 * Button callback that forwards the click to PayView.notifyCancel and does nothing else.
 */
package com.welvaren.sdk.base.pay2;

class OtherPaymentAction implements ActionButtonItem.OnClickCallback {
    final PayView owner;

    OtherPaymentAction(PayView view) {
        this.owner = view;
    }

    @Override
    public void onClick() {
        owner.notifyCancel();
    }
}
