package com.welvaren.sdk.base.pay2;

class PayCloseAction implements ActionButtonItem.OnClickCallback {
    final PayView.PayResultHandler owner;

    PayCloseAction(PayView.PayResultHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onClick() {
        owner.owner.retryPay();
    }
}
