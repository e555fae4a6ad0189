/*
 * Handler callback that dismisses the tip dialog when a message with what 1 arrives. Other
 * messages return false, so the Handler's own handleMessage still runs.
 */
package com.lanvelor.common.realname.popup.tip;

import android.os.Handler;
import android.os.Message;

/**
 * 提示显示超时后关闭
 */
class TimeoutCallback implements Handler.Callback {
    final TipDialog owner;

    TimeoutCallback(TipDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            owner.dismiss();
            return true;
        }
        return false;
    }
}
