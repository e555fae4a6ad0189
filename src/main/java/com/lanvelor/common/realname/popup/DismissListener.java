/*
 * Forwards the dialog's dismiss event to the owning PopupBase's onDismissed, so subclasses can
 * drop their references when it closes.
 */
package com.lanvelor.common.realname.popup;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final PopupBase popup;

    DismissListener(PopupBase popupBase) {
        this.popup = popupBase;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.popup.onDismissed();
    }
}
