/*
 * Button callback that reopens the remit page with PayView's current order and pay parameters.
 */
package com.welvaren.sdk.base.pay2;

class RetryPayAction implements ActionButtonItem.OnClickCallback {
    final PayView owner;

    RetryPayAction(PayView view) {
        this.owner = view;
    }

    @Override
    public void onClick() {
        owner.showRemitPage(owner.payOrder, owner.payParams);
    }
}
