package com.welvaren.sdk.base.pay2;

class ReloadPayAction implements ActionButtonItem.OnClickCallback {
    final PayView owner;

    ReloadPayAction(PayView view) {
        this.owner = view;
    }

    @Override
    public void onClick() {
        owner.notifyCancel();
    }
}
