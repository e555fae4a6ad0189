/*
 * Turns a provider reply to an authentication request into a ResultCallback outcome. On success
 * the JSON payload goes to the shared config's examine: status 5 yields the player info, and any
 * other payload yields its msg field as an error.
 */
package com.lanvelor.common.realname.core;

import com.lanvelor.common.realname.IRealResultCallback;

import org.json.JSONObject;

/**
 * 实名认证的结果：认证通过返回玩家信息，否则返回服务器的提示
 */
class AuthenticationCallback implements IRealResultCallback {
    final RealNameConfigManager owner;
    final ResultCallback callback;

    AuthenticationCallback(RealNameConfigManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int result, String msg, String info, Object data) {
        // Creates a JSON config when none is loaded yet, because examine stores the age on that
        // config's playerInfo.
        if (owner.config == null) {
            owner.config = new JsonRealNameConfig();
        }
        if (owner.config.examine((String) data)) {
            callback.onResult(owner.config.playerInfo);
        } else {
            callback.onError(readMessage((String) data));
        }
    }

    @Override
    public void onFail(int result, String errorMsg) {
        callback.onError(errorMsg);
    }

    /**
     * Falls back to the raw text when data is not a JSON object, so "timeout" is returned as
     * "timeout".
     */
    static String readMessage(String data) {
        try {
            return new JSONObject(data).optString("msg");
        } catch (Exception e) {
            return data;
        }
    }
}
