package com.lanvelor.common.realname.core;

/**
 * 充值配置的结果：返回充值时的实名制模式
 */
class RechargeConfigResultCallback implements ResultCallback {
    final RealNameConfigManager owner;
    final ResultCallback callback;

    RechargeConfigResultCallback(RealNameConfigManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(Object result) {
        callback.onResult(Integer.valueOf(owner.config.rechargeMode));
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
