package com.welvaren.sdk.base.pay2;

class PayBackAction implements ActionButtonItem.OnClickCallback {
    final PayView.PayResultHandler owner;

    PayBackAction(PayView.PayResultHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onClick() {
        owner.owner.retryPay();
    }
}
