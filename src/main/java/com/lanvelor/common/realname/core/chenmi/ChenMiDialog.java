/*
 * A RealNameDialog shown by ShowDialogTask whose buttons report the player's choice through the
 * ChenMiManager listener carried by the task, tagging each report with the task's uid.
 */
package com.lanvelor.common.realname.core.chenmi;

import android.content.Context;

import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.core.RealNameConfigManager;
import com.lanvelor.common.realname.popup.RealNameDialog;
import com.lanvelor.common.realname.util.RealNameLog;

import java.util.HashMap;
import java.util.Map;

class ChenMiDialog extends RealNameDialog{

    final ShowDialogTask task;

    ChenMiDialog(ShowDialogTask task, Context context) {
        super(context);
        this.task = task;
    }

    @Override
    public void onExitClick() {
        super.onExitClick();
        RealNameLog.log("chenMi", "点击退出游戏，回到游戏登录界面");
        Map<String, String> data = new HashMap<String, String>();
        // Exit closes every real-name dialog before reporting -13; the listener is optional, so
        // without one the dialogs still close.
        data.put("uid", task.uid);
        RealNameManager.getInstance().dimissAllDialog();
        if (task.manager.listener != null) {
            task.manager.listener.onChenMiCallback(-13,
                    "玩家实名验证失败",
                    data);
        }
    }

    @Override
    public void onLaterClick() {
        super.onLaterClick();
        RealNameLog.log("chenMi", "点击稍后认证，继续游戏登录界面");
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", task.uid);
        // Later reports 14 but, unlike exit, does not dismiss the other dialogs here.
        if (task.manager.listener != null) {
            task.manager.listener.onChenMiCallback(14, "玩家稍后认证",
                    data);
        }
    }

    @Override
    public void onAuthClick() {
        super.onAuthClick();
        // Auth opens the real-name dialog with the config's initialization mode, and
        // DialogResultCallback maps its outcome to listener codes; getConfig must already be
        // non-null here.
        RealNameManager.getInstance().showRealNameDialog(context,
                RealNameConfigManager.getInstance().getConfig().initialization, "chenmi", 0, new
                        DialogResultCallback(this));
    }

}
