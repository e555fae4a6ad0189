/*
 * Dismisses the owning tip dialog when its confirm button is clicked.
 */
package com.lanvelor.common.realname.popup.tip;

import android.view.View;

/**
 * "知道了"关闭提示
 */
class ConfirmClickListener implements View.OnClickListener {
    final TipDialog owner;

    ConfirmClickListener(TipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
