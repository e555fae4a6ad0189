/*
 * Turns the provider's reply to an authentication check into a ResultCallback outcome, using the
 * manager's shared config to judge the reply.
 */
package com.lanvelor.common.realname.core;

import com.lanvelor.common.realname.IRealResultCallback;
import com.lanvelor.common.realname.util.RealNameLog;

class ExamineCallback implements IRealResultCallback {
    final RealNameConfigManager manager;
    final ResultCallback callback;

    ExamineCallback(RealNameConfigManager manager, final ResultCallback callback) {

        this.manager = manager;
        this.callback = callback;
    }

    public void handleAuthResult(int result, String msg, String info,
                                 String data) {
        RealNameLog.log("", data);
        // examine decides from the raw reply text; when it returns true, the playerInfo held by
        // that same config is what gets reported.
        if (this.manager.config.examine(data)) {
            callback.onResult(this.manager.config.playerInfo);
        } else {
            callback.onError("");
        }
    }

    @Override
    public void onSuccess(int result, String msg, String info, Object data) {
        // The payload must be a String for this request, or the cast throws.
        handleAuthResult(result, msg, info, (String) data);
    }

    @Override
    public void onFail(int result, String errorMsg) {
        callback.onError("" + errorMsg);
    }

}
