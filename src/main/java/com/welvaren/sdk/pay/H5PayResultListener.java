/*
 * Wraps the caller's optional result listener so H5 payment code can report results without
 * checking it for null.
 */
package com.welvaren.sdk.pay;

/**
 * H5支付的结果监听：转给调用方的监听（调用方可不传监听）
 */
class H5PayResultListener implements PayResultListener {
    final PayResultListener owner;

    H5PayResultListener(PayResultListener listener) {
        this.owner = listener;
    }

    @Override
    public void onPayResult(int code, String msg) {
        if (owner != null) {
            owner.onPayResult(code, msg);
        }
    }
}
