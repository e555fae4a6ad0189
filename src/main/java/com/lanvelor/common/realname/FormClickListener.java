/*
 * Sends a form button click to the owning dialog: action 1 submits the form, and any other action
 * cancels it.
 */
package com.lanvelor.common.realname;

import android.view.View;

/**
 * 认证框的按钮：1 确定，2 取消
 */
class FormClickListener implements View.OnClickListener {
    final RealNameFormDialog owner;
    final int action;

    FormClickListener(RealNameFormDialog owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Only 1 is tested, so 2 and any unexpected value both cancel.
        if (action == 1) {
            owner.submit();
        } else {
            owner.cancel();
        }
    }
}
