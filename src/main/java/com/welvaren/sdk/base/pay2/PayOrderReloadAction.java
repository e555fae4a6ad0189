package com.welvaren.sdk.base.pay2;

class PayOrderReloadAction implements ActionButtonItem.OnClickCallback {
    final PayView.RemitCallback owner;

    PayOrderReloadAction(PayView.RemitCallback callback) {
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
