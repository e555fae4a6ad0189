/*
 * Button action that closes the top-up screen and returns to the game, so PayLauncher reports the
 * result.
 */
package com.welvaren.sdk.base.pay2;

class RemitBackToGameAction implements ActionButtonItem.OnClickCallback {
    final PayView.RemitCallback owner;

    RemitBackToGameAction(PayView.RemitCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onClick() {
        PayLauncher.closeCurrent();
    }
}
