/*
 * Countdown for an H5 payment: ticks do nothing, and when time runs out the owner shows a network
 * error message.
 */
package com.welvaren.sdk.pay;

import android.os.CountDownTimer;

/**
 * H5支付超时：页面在限定时间内没有跳转到支付应用，结束等待
 */
class PayH5CountdownTimer extends CountDownTimer {
    final PayH5 owner;

    PayH5CountdownTimer(PayH5 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        owner.showError("网络异常，请在网络良好环境下重试");
    }
}
