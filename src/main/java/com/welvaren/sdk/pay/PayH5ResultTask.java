/*
 * Reports code 200 with an order-query URL built from the owner's orderId, after tearing the
 * payment down; the real outcome must be read from that URL.
 */
package com.welvaren.sdk.pay;

import com.welvaren.sdk.base.login.ApiConfig;

/**
 * 从支付应用返回游戏：报告完成，附上订单结果的查询地址
 */
class PayH5ResultTask implements Runnable {
    final PayH5 owner;

    PayH5ResultTask(PayH5 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PayResultListener listener = owner.resultListener;
        // Built before destroy() for the same reason as the listener read: orderId 123 gives
        // queryOrderUrl + "?orderId=123".
        String url = ApiConfig.queryOrderUrl + "?orderId=" + owner.orderId;
        owner.destroy();
        if (listener != null) {
            listener.onPayResult(200, url);
        }
    }
}
