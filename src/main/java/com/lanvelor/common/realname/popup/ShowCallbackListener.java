/*
 * Links a dialog's show event to a PopupCallback, calling its onCallback each time the dialog is
 * shown.
 */
package com.lanvelor.common.realname.popup;

import android.content.DialogInterface;

/**
 * 弹窗显示时通知PopupCallback
 */
class ShowCallbackListener implements DialogInterface.OnShowListener {
    final DialogFactory.PopupCallback owner;

    ShowCallbackListener(DialogFactory.PopupCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        owner.onCallback();
    }
}
