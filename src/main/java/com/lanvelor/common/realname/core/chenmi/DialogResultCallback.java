/*
 * Translates the outcome of the real-name dialog opened from a ChenMiDialog into ChenMiManager
 * listener codes, reading uid and game type from the dialog's task.
 */
package com.lanvelor.common.realname.core.chenmi;

import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.core.RealNameConfigManager;
import com.lanvelor.common.realname.core.ResultCallback;
import com.lanvelor.common.realname.util.RealNameLog;

import java.util.HashMap;
import java.util.Map;

class DialogResultCallback implements ResultCallback {

    final ChenMiDialog dialog;

    DialogResultCallback(ChenMiDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onStart() {
    }

    public void handleResult(Integer result) {
        // 7 is the success result; the Integer unboxes for this comparison, so a null result would
        // throw.
        if (result == 7) {
            RealNameLog.log("chenMi", "实名认证成功");
            Map<String, String> data = new HashMap<String, String>();
            data.put("uid", dialog.task.uid);
            // Age comes from the shared config's current playerInfo and is sent as text.
            data.put("age", RealNameConfigManager.getInstance().getConfig().playerInfo.age + "");
            if (dialog.task.manager.listener != null) {
                dialog.task.manager.listener.onChenMiCallback(13,
                        "玩家实名验证成功",
                        data);
            }

        } else if (result == RealNameManager.CHEN_MI_CANCEL_REAL_NAME) {
            RealNameLog.log("chenMi", "" + dialog.task.gameType);

            Map<String, String> data = new HashMap<String, String>();
            data.put("uid", dialog.task.uid);
            // Cancelling as a guest reports -14, while a normal player reports 14, the same code
            // as choosing later.
            if ("guest".equals(dialog.task.gameType)) {
                if (dialog.task.manager.listener != null) {
                    dialog.task.manager.listener.onChenMiCallback(-14,
                            "", data);
                }

            } else {
                if (dialog.task.manager.listener != null) {
                    dialog.task.manager.listener.onChenMiCallback(14,
                            "玩家实名验证取消", data);
                }

            }

        } else {
            // Any other result also reports 14, but with an empty map, so the listener gets no uid
            // in this case.
            RealNameLog.log("chenMi", "" + result + "" + dialog.task.gameType);

            if (dialog.task.manager.listener != null) {
                dialog.task.manager.listener.onChenMiCallback(14,
                        "玩家实名验证取消", new HashMap<String, String>());
            }

        }

    }

    @Override
    public void onResult(Object result) {
        handleResult((Integer) result);
    }

    @Override
    public void onError(String message) {
        // Errors are only logged; the listener hears nothing.
        RealNameLog.warn("chenMi", "" + message);
    }

    @Override
    public void onCancel() {
    }

}
