/*
 * Reads the provider reply to a recharge quota check. A JSON payload with status 1 reports the
 * result 1, and any other status reports the payload's msg as an error. Unparseable data is
 * reported as an error with its text.
 */
package com.lanvelor.common.realname.core;

import com.lanvelor.common.realname.IRealResultCallback;

import org.json.JSONObject;

/**
 * 充值额度检测的结果：status为1可以充值，否则返回服务器的提示
 */
class CheckChargeCallback implements IRealResultCallback {
    final RealNameConfigManager owner;
    final ResultCallback callback;

    CheckChargeCallback(RealNameConfigManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int result, String msg, String info, Object data) {
        try {
            JSONObject json = new JSONObject((String) data);
            // optInt gives 0 when status is missing, so a reply without it is treated as refused.
            if (json.optInt("status") == 1) {
                callback.onResult(Integer.valueOf(1));
            } else {
                callback.onError(json.optString("msg"));
            }
        } catch (Exception e) {
            callback.onError(String.valueOf(data));
        }
    }

    @Override
    public void onFail(int result, String errorMsg) {
        callback.onError(errorMsg);
    }
}
