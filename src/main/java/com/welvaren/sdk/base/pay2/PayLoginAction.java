package com.welvaren.sdk.base.pay2;

class PayLoginAction implements ActionButtonItem.OnClickCallback {
    final PayView.PayResultHandler owner;

    PayLoginAction(PayView.PayResultHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onClick() {
        PayLauncher.relaunch();
    }
}
