/*
 * Relays dismiss and back-press events from the dialog built by KeyboardDialogView to the owner's
 * current dismissCallback, and drops them while that callback is null.
 */
package com.welvaren.sdk.support;

import com.welvaren.sdk.base.ui.DialogFactory;

class DialogCallbackForwarder implements DialogFactory.DialogCallback {
    final KeyboardDialogView owner;

    DialogCallbackForwarder(KeyboardDialogView ownerDialog) {
        owner = ownerDialog;
    }

    @Override
    public void onDismiss() {
        if (owner.dismissCallback != null) {
            owner.dismissCallback.onDismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (owner.dismissCallback != null) {
            owner.dismissCallback.onBackPressed();
        }
    }
}
