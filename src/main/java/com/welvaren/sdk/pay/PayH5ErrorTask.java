/*
 * Ends a failed H5 payment: destroys the PayH5 owner, then reports failure code 201 with msg to
 * its listener if one was set.
 */
package com.welvaren.sdk.pay;

/**
 * H5支付页面出错：结束本次支付，报告失败
 */
class PayH5ErrorTask implements Runnable {
    final PayH5 owner;
    final String msg;

    PayH5ErrorTask(PayH5 owner, String msg) {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public void run() {
        // Read before destroy() so the report uses the listener the payment started with, whatever
        // destroy() does to the owner's fields.
        PayResultListener listener = owner.resultListener;
        owner.destroy();
        if (listener != null) {
            listener.onPayResult(201, msg);
        }
    }
}
