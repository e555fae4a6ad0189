package com.welvaren.sdk.base.pay2;

class RefreshPayAction implements ActionButtonItem.OnClickCallback {
    final PayView owner;

    RefreshPayAction(PayView view) {
        this.owner = view;
    }

    @Override
    public void onClick() {
        owner.notifyCancel();
    }
}
