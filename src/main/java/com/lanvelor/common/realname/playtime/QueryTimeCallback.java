/*
 * Applies the server's online-time reply to the owning PlayTimeTask. The server time is refreshed
 * first, then the remaining time is recomputed from the reported online minutes against the task's
 * maxPlayTime. Parse errors and failures are only logged.
 */
package com.lanvelor.common.realname.playtime;

import com.lanvelor.common.realname.IRealResultCallback;
import com.lanvelor.common.realname.util.RealNameLog;

import org.json.JSONObject;

/**
 * 查询在线时长的结果：先刷新服务器时间，再按服务器统计的在线时长（分钟）刷新剩余时间
 */
class QueryTimeCallback implements IRealResultCallback {
    final PlayTimeTask owner;

    QueryTimeCallback(PlayTimeTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int result, String msg, String info, Object data) {
        try {
            // Any exception, whether from a non-JSON payload or thrown by the refresh calls, is
            // caught and logged.
            JSONObject json = new JSONObject((String) data);
            owner.refreshServerTime(json.optString("server_time"));
            owner.refreshRemainTime(json.optString("online_time"), owner.maxPlayTime);
        } catch (Exception e) {
            RealNameLog.warn("chenMiTask", "record_online_time: " + data);
        }
    }

    @Override
    public void onFail(int result, String errorMsg) {
        RealNameLog.warn("chenMiTask", "record_online_time: " + errorMsg);
    }
}
