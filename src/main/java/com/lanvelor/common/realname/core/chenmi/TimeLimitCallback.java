/*
 * Receives the play task's limit events for one uid and game type, asks the optional listener
 * whether to show a dialog, posts the matching tip, and stops the manager's timer in every case.
 */
package com.lanvelor.common.realname.core.chenmi;

import com.lanvelor.common.realname.core.RealNameConfig;
import com.lanvelor.common.realname.core.RealNameConfigManager;
import com.lanvelor.common.realname.util.RealNameLog;

import java.util.HashMap;
import java.util.Map;

class TimeLimitCallback implements PlayStateListener {

    final ChenMiManager manager;

    final String uid;

    final String gameType;

    final RealNameConfig.PlayTimeInfo timeInfo;

    TimeLimitCallback(ChenMiManager manager, String uid, String gameType, RealNameConfig.PlayTimeInfo timeInfo) {

        this.manager = manager;

        this.uid = uid;
        this.gameType = gameType;
        this.timeInfo = timeInfo;
    }

    @Override
    public void onNotInPlayTime(String type, String tip) {
        RealNameLog.warn("chenMi", "不在可玩游戏时间:" + tip);
        // A listener returning false suppresses the dialog; without a listener the dialog is
        // always posted.
        if (manager.listener != null) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("uid", uid);
            // Guests report their duration and gap limits, other players their playTime.
            if ("guest".equals(gameType)) {
                data.put("playTime", timeInfo.visitorDuration + "");
                data.put("visitorGap", timeInfo.visitorGap + "");
            } else {
                data.put("playTime", timeInfo.playTime + "");
            }
            if (manager.listener.onChenMiCallback(10, "不在可玩游戏时间端", data)) {
                // The dialog type passed is the event's type, while the data keys follow the
                // stored gameType.
                manager.postDialogTask(manager.context, type, uid, RealNameConfigManager.getInstance().getTipMessage
                        (3));
            }

        } else {
            manager.postDialogTask(manager.context, type, uid, RealNameConfigManager.getInstance().getTipMessage
                    (3));
        }
        // Stopping unconditionally ends play counting once the limit is hit, whether or not a
        // dialog appeared.
        manager.stopTimer();
    }

    @Override
    public void onOverPlayTime(String type, String tip) {
        RealNameLog.warn("chenMi", "超过可玩游戏时间:" + tip);
        String message = "";
        // A guest who runs out of time gets tip 2 and anyone else tip 5; this check ignores case,
        // unlike the gameType checks.
        if ("guest".equalsIgnoreCase(type)) {
            message = RealNameConfigManager.getInstance().getTipMessage(2);
        } else {
            message = RealNameConfigManager.getInstance().getTipMessage(5);
        }
        if (manager.listener != null) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("uid", uid);
            // The data carries the configured start and end strings from the shared timeInfo.
            data.put("start", timeInfo.start);
            data.put("end", timeInfo.end);
            if (manager.listener.onChenMiCallback(12, "游戏事件过长，请休息", data)) {
                manager.postDialogTask(manager.context, type, uid, message);
            }

        } else {
            manager.postDialogTask(manager.context, type, uid, message);
        }
        manager.stopTimer();
    }

}
