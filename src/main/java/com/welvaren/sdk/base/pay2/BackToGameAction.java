/*
 * Click callback that closes the current pay screen through PayLauncher when its action button is
 * pressed.
 */
package com.welvaren.sdk.base.pay2;

class BackToGameAction implements ActionButtonItem.OnClickCallback {
    final PayView.PayResultHandler owner;

    BackToGameAction(PayView.PayResultHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onClick() {
        PayLauncher.closeCurrent();
    }
}
