/*
 * Order callback for WeChat app payment. On a created order it reports timing and start events. If
 * handlePayError accepts the order, it calls the static pay(Context, String, PayResultListener) on
 * com.welvaren.sdk.pay.PayWX by reflection, passing a PayView result handler. Any lookup or call
 * failure clears progress and gives the handler state 201 with a message asking for another
 * method. Order errors report the elapsed time, clear progress and show the message in a toast.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.pay.PayResultListener;

class WxPayOrderCallback extends PayView.OrderCallback {
    final PayView owner;
    final String orderTag;
    final long startTime;

    WxPayOrderCallback(PayView view, String orderTag, long start) {
        view.super();
        this.owner = view;
        this.orderTag = orderTag;
        this.startTime = start;
    }

    @Override
    void onResult(Object payload) {
        EventReporter.report(owner.getContext(), "pay",
                        "get_order_1_t_" + this.orderTag, System.currentTimeMillis() - startTime + "");
        String orderStr = (String) payload;
        owner.notifyMessage("正在打开微信...", 1500);
        EventReporter.report(owner.getContext(), "pay", "start_" + this.orderTag, "");
        DebugLog.logInfo(PayView.TAG, orderStr + "");
        // The handler is created before the check so that it can also receive the fallback result
        // in the catch block.
        PayView.PayResultHandler handler = owner.new PayResultHandler(orderStr);
        if (owner.handlePayError(orderStr)) {
            try {
                // Looking the class up at run time lets this code load when that class is absent;
                // ClassNotFoundException then lands in the catch block like any other failure.
                Class.forName("com.welvaren.sdk.pay.PayWX")
                        .getMethod("pay",
                                   Context.class,
                                   String.class,
                                   PayResultListener.class)
                        .invoke(null,
                                owner.getContext(),
                                orderStr,
                                handler);
            } catch (Exception e) {
                Log.i("sdk", "WXPay ERROR!!!");
                e.printStackTrace();
                owner.dismissProgress();
                // Calling the handler directly means a failed launch still produces a pay result,
                // handled like one from the SDK.
                handler.onPayResult(201, "微信SDK不可用，请使用其他方式充值");
            }
        }
    }

    @Override
    void onError(int code, String message) {
        EventReporter.report(owner.getContext(), "pay",
                        "get_order_0_t_" + this.orderTag, System.currentTimeMillis() - startTime + "");
        owner.dismissProgress();
        Toast.makeText(owner.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
