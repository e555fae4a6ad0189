/*
 * Order callback for UnionPay. On a created order it reports timing and start events and wraps the
 * order in a PayView result handler. If handlePayError accepts the order string, it hands the
 * order to PaySdkHelper.pay. On an order error it reports the elapsed time, clears progress and
 * shows the message in a toast.
 */
package com.welvaren.sdk.base.pay2;

import android.util.Log;
import android.widget.Toast;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.page.PaySdkHelper;

class UnionPayOrderCallback extends PayView.OrderCallback {
    final PayView owner;
    final String orderTag;
    final long startTime;

    UnionPayOrderCallback(PayView view, String orderTag, long start) {
        view.super();
        this.owner = view;
        this.orderTag = orderTag;
        this.startTime = start;
    }

    @Override
    void onResult(Object payload) {
        EventReporter.report(owner.getContext(), "pay",
                        "get_order_1_t_" + orderTag, System.currentTimeMillis() - startTime + "");
        String orderStr = (String) payload;
        owner.notifyMessage("正在打开银联...", 2000);
        // The handler is built before the check, so the SDK gets a handler bound to this order
        // string.
        PayView.PayResultHandler handler = owner.new PayResultHandler(orderStr);
        EventReporter.report(owner.getContext(), "pay", "start_" + orderTag, "");
        // The SDK is called only when handlePayError returns true for this order string.
        if (owner.handlePayError(orderStr)) {
            try {
                PaySdkHelper.pay(owner.getContext(),
                                 orderStr, handler);
            } catch (Exception e) {
                // Exceptions from the SDK call are only logged, with the order string; the handler
                // is not called here.
                Log.i("sdk", "UnionPay ERROR!!!\n" + orderStr);
                e.printStackTrace();
            }
        }
    }

    @Override
    void onError(int code, String message) {
        EventReporter.report(owner.getContext(), "pay",
                        "get_order_0_t_" + orderTag, System.currentTimeMillis() - startTime + "");
        owner.dismissProgress();
        Toast.makeText(owner.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
