/*
 * Calls the tip dialog's release on every dismissal, whatever caused it.
 */
package com.lanvelor.common.realname.popup.tip;

import android.content.DialogInterface;

/**
 * 提示关闭后释放
 */
class TipDismissListener implements DialogInterface.OnDismissListener {
    final TipDialog owner;

    TipDismissListener(TipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.release();
    }
}
