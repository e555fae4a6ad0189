package com.welvaren.sdk.base.pay2;

class PayLoginRetryAction implements ActionButtonItem.OnClickCallback {
    final PayView.RemitCallback owner;

    PayLoginRetryAction(PayView.RemitCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onClick() {
        PayLauncher.relaunch();
    }
}
