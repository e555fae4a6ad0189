package com.welvaren.sdk.base.pay2;

class PayRetryAction implements ActionButtonItem.OnClickCallback {
    final PayView.PayResultHandler owner;

    PayRetryAction(PayView.PayResultHandler holder) {
        this.owner = holder;
    }


    @Override
    public void onClick() {
        owner.owner.retryPay();
    }
}
