/*
 * Bound to the main looper, so doPayCallback runs on the UI thread whatever thread sent the
 * MSG_RET message. arg1 carries the result code, and other message codes are ignored.
 */
package com.welvaren.sdk.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程报告微信支付的结果
 */
class PayWXResultHandler extends Handler {
    final PayWXCallbackHandler owner;

    PayWXResultHandler(PayWXCallbackHandler owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == PayWXCallbackHandler.MSG_RET) {
            owner.doPayCallback(msg.arg1);
        }
    }
}
