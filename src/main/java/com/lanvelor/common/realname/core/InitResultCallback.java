/*
 * Wraps a caller's callback so that a successful load answers with the loaded config's
 * initialization value as an Integer instead of the raw result. Errors and cancels pass through
 * unchanged, and onStart is ignored.
 */
package com.lanvelor.common.realname.core;

/**
 * 初始化的结果：返回登录时是否弹窗的配置
 */
class InitResultCallback implements ResultCallback {
    final RealNameConfigManager owner;
    final ResultCallback callback;

    InitResultCallback(RealNameConfigManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(Object result) {
        callback.onResult(Integer.valueOf(owner.config.initialization));
    }

    @Override
    public void onError(String message) {
        callback.onError(message);
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }
}
