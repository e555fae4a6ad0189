/*
 * Handles the login_init reply: the owner parses the payload into its config, and that config is
 * passed to the next callback. A failure forwards only the error message.
 */
package com.lanvelor.common.realname.core;

import com.lanvelor.common.realname.IRealResultCallback;

/**
 * login_init的结果：解析配置后交给下一个回调
 */
class LoginInitCallback implements IRealResultCallback {
    final RealNameConfigManager owner;
    final ResultCallback callback;

    LoginInitCallback(RealNameConfigManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int result, String msg, String info, Object data) {
        owner.loadConfig(null, 0, (String) data);
        callback.onResult(owner.config);
    }

    @Override
    public void onFail(int result, String errorMsg) {
        callback.onError(errorMsg);
    }
}
