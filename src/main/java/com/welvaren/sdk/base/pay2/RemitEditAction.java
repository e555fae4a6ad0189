/*
 * Button callback that reopens the pay page with PayView's current order and parameters in manual
 * edit mode.
 */
package com.welvaren.sdk.base.pay2;

class RemitEditAction implements ActionButtonItem.OnClickCallback {
    final PayView.RemitCallback owner;

    RemitEditAction(PayView.RemitCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onClick() {
        owner.owner.showPayPage(
                owner.owner.payOrder,
                                           owner.owner.payParams,
                                           owner.owner.MODE_MANUAL_EDIT
        );
    }
}
