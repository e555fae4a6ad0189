/*
 * Forwards like InitResultCallback, except that a successful load answers with the config's
 * rechargeMode, which defaults to -1.
 */
package com.lanvelor.common.realname.core;

/**
 * 充值配置的结果：返回充值时的实名制模式
 */
class RechargeConfigResultCallback extends InitResultCallback {

    RechargeConfigResultCallback(RealNameConfigManager owner, ResultCallback callback) {
        super(owner, callback);
    }

    @Override
    public void onResult(Object result) {
        callback.onResult(Integer.valueOf(owner.config.rechargeMode));
    }
}
