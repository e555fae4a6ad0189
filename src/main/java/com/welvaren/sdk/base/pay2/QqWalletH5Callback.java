/*
 * Order callback for QQ Wallet H5 payment. On a created order it reports timing and start events,
 * then opens AppH5Pay with a result listener that opens any returned URL. On an order error it
 * clears progress, reports the elapsed time as a failure and shows the message in a toast.
 */
package com.welvaren.sdk.base.pay2;

import android.widget.Toast;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.pay.AppH5Pay;

class QqWalletH5Callback extends PayView.OrderCallback {
    final PayView owner;
    final PayView.OrderRequest resultListener;
    final String orderTag;
    final long startTime;

    QqWalletH5Callback(PayView view, PayView.OrderRequest resultListener, String orderTag, long start) {
        view.super();
        this.owner = view;
        this.resultListener = resultListener;
        this.orderTag = orderTag;
        this.startTime = start;
    }

    @Override
    void onResult(Object payload) {
        String orderStr = (String) payload;
        DebugLog.logInfo(PayView.TAG, "doPayH5QQWallet jsonStr is " + orderStr);
        owner.notifyStatus("正在打开QQ钱包支付...");
        // The listener keeps this callback so that it can later reach owner and the request's pay
        // type.
        QqWalletPayResultListener payResultListener = new QqWalletPayResultListener(this, orderStr);
        // The reported value is the milliseconds from the request start to this reply.
        EventReporter.report(owner.getContext(), "pay",
                        "get_order_1_t_" + orderTag, System.currentTimeMillis() - startTime + "");
        EventReporter.report(owner.getContext(), "pay", "start_" + orderTag, "");
        AppH5Pay.open(owner.getContext(),
                                 orderStr, payResultListener);
    }

    @Override
    void onError(int code, String message) {
        // Progress is cleared first so the screen is not left showing a wait state.
        owner.dismissProgress();
        EventReporter.report(owner.getContext(), "pay",
                        "get_order_0_t_" + orderTag, System.currentTimeMillis() - startTime + "");
        Toast.makeText(owner.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
