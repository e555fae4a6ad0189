/*
 * Shows a tip dialog with the given text and a timeout of 5000. It is a Runnable so it can be
 * posted to the main thread, where Android requires dialogs to be built.
 */
package com.lanvelor.common.realname.playtime;

import android.content.Context;

import com.lanvelor.common.realname.popup.tip.TipDialog;

/**
 * 在主线程弹出剩余时间提示
 */
class ShowTipRunnable implements Runnable {
    final PlayTimeTask owner;
    final Context context;
    final String tip;

    ShowTipRunnable(PlayTimeTask owner, Context context, String tip) {
        this.owner = owner;
        this.context = context;
        this.tip = tip;
    }

    @Override
    public void run() {
        new TipDialog.Builder().setContext(context).setTip(tip).setTimeout(5000).build().show();
    }
}
