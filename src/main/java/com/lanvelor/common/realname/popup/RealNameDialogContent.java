/*
 * Binds RealNameContent's later, exit and auth actions to the matching click handlers of the
 * owning RealNameDialog, each of which dismisses it.
 */
package com.lanvelor.common.realname.popup;

import android.content.Context;

class RealNameDialogContent extends RealNameContent {
    final RealNameDialog owner;

    RealNameDialogContent(RealNameDialog realNameDialog, Context context) {
        super(context);
        this.owner = realNameDialog;
    }

    @Override
    protected void onLater() {
        this.owner.onLaterClick();
    }

    @Override
    protected void onExit() {
        this.owner.onExitClick();
    }

    @Override
    protected void onAuth() {
        this.owner.onAuthClick();
    }
}
