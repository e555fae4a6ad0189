/*
 * Outcome callback for the SMS sent for an order. Success updates the status text and logs a send
 * event. Failure logs an event, stops PayView's SMS task and shows order status 3 for the channel
 * and order id.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.base.util.PhoneUtils;

class SmsSendListener extends PhoneUtils.SmsSendCallback {
    final SmsOrderCallback parent;
    final Context context;
    final String orderId;

    SmsSendListener(SmsOrderCallback holder, Context context, String orderId) {
        this.parent = holder;
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess() {
        DebugLog.logInfo("sdk", "send sms ok");
        parent.owner.notifyStatus("短信发送成功...");

        // 收集短信发送成功的事件
        EventReporter.report(context, "pay", parent.orderTag + "_send_sms_1", "");
    }

    @Override
    public void onFailure() {
        DebugLog.logInfo("sdk", "send sms fail");
        // 收集短信发送失败的事件
        EventReporter.report(context, "pay", parent.orderTag + "_send_sms_0", "");

        // The task is cancelled only when it is present and not already cancelled; the field is
        // then cleared in every case, so PayView no longer refers to it.
        if (parent.owner.smsTask != null && !parent.owner.smsTask.isCancelled()) {
            parent.owner.smsTask.cancel(true);
        }
        parent.owner.smsTask = null;
        parent.owner.showOrderStatus(parent.channel, orderId, 3);
    }

}
