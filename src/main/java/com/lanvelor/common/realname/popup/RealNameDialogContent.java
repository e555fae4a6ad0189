package com.lanvelor.common.realname.popup;

import android.content.Context;

class RealNameDialogContent extends RealNameContent {
    final RealNameDialog owner;

    RealNameDialogContent(RealNameDialog realNameDialog, Context context) {
        super(context);
        this.owner = realNameDialog;
    }

    @Override
    protected void onConfirm() {
        this.owner.onCancelClick();
    }

    @Override
    protected void onCancel() {
        this.owner.init();
    }

    @Override
    protected void onClose() {
        this.owner.onCloseClick();
    }
}
