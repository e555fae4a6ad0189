/*
 * A Runnable posted to the main thread that replaces any open real-name dialogs with one
 * ChenMiDialog. It picks the icon and loading state from the shared config's player type and
 * initialization mode and from the task's game type, then shows the given message.
 */
package com.lanvelor.common.realname.core.chenmi;

import android.content.Context;

import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.core.RealNameConfigManager;
import com.lanvelor.common.realname.popup.RealNameDialog;

class ShowDialogTask implements Runnable {

    final ChenMiManager manager;
    final Context context;
    final String uid;
    final String gameType;
    final String message;

    ShowDialogTask(ChenMiManager manager, Context context, String uid, String gameType, String message) {

        this.manager = manager;

        this.context = context;
        this.uid = uid;
        this.gameType = gameType;
        this.message = message;
    }

    @Override
    public void run() {
        // 先关闭已弹出的对话框
        RealNameManager.getInstance().dimissAllDialog();
        RealNameDialog dialog = new ChenMiDialog(this, context);
        dialog.setTitle("");
        // Player type 1 gets icon 2; type 0 and any other value get icon 1.
        if (RealNameConfigManager.getInstance().getConfig().playerInfo.type == 0) {

            dialog.setIconRes(1);
        } else if (RealNameConfigManager.getInstance().getConfig().playerInfo.type == 1) {

            dialog.setIconRes(2);
        } else {
            dialog.setIconRes(1);
        }

        dialog.setButtonText("");
        dialog.setSubtitle("");
        // Only a guest under initialization mode 1 gets the loading state.
        if ("guest".equals(gameType) && RealNameConfigManager.getInstance().getConfig().initialization == 1) {
            dialog.setLoading(true);
        } else {
            dialog.setLoading(false);
        }
        // For guests the icon is forced to 2 afterwards, overriding the choice above.
        if ("guest".equals(gameType)) {
            dialog.setIconRes(2);
            dialog.setSubtitle("");
        }
        // Line breaks are stripped, so a two-line message shows as one joined line.
        dialog.setMessage(message.replace("\n", ""));
        dialog.show();
    }

}
