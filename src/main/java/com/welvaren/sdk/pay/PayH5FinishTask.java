/*
 * Runs owner.release() and reports nothing, unlike the error and result tasks.
 */
package com.welvaren.sdk.pay;

/**
 * 已跳转到支付应用：释放页面与计时，保留监听等待返回游戏时报告结果
 */
class PayH5FinishTask implements Runnable {
    final PayH5 owner;

    PayH5FinishTask(PayH5 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.release();
    }
}
