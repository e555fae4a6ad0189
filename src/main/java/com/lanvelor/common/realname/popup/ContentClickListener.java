/*
 * Sends a click on a RealNameContent button to its handler by action code: 1 goes to onLater, 2 to
 * onExit, and any other value to onAuth.
 */
package com.lanvelor.common.realname.popup;

import android.view.View;

/**
 * 实名制提示弹窗的按钮：1 稍后认证，2 退出游戏，3 实名认证
 */
class ContentClickListener implements View.OnClickListener {
    final RealNameContent owner;
    final int action;

    ContentClickListener(RealNameContent owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 1) {
            owner.onLater();
        } else if (action == 2) {
            owner.onExit();
        } else {
            owner.onAuth();
        }
    }
}
