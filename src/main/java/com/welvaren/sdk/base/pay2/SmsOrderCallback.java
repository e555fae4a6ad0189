package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.util.PhoneUtils;
import com.welvaren.sdk.base.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SmsOrderCallback extends PayView.OrderCallback {
    final PayView owner;
    final PayView.OrderRequest channel;
    final String orderTag;

    SmsOrderCallback(PayView view, PayView.OrderRequest channel, String orderTag) {
        view.super();
        this.owner = view;
        this.channel = channel;
        this.orderTag = orderTag;
    }

    @Override
    void onResult(Object payload) {
        owner.orderTask = null;

        String orderStr = (String) payload;
        String smsPhoneNum = "", smsBody = "", smsOrderId = "";
        try {
            JSONObject o = new JSONObject(orderStr);
            smsPhoneNum = o.getString("phone_num");
            smsBody = o.getString("phone_msg");
            smsOrderId = o.getString("order_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmptyOrNull(smsPhoneNum)
            || StringUtils.isEmptyOrNull(smsBody)
            || StringUtils.isEmptyOrNull(smsOrderId)) {
            Log.i("sdk", "生成订单失败！102, " + orderStr);
            owner.showOrderStatus(this.channel, smsOrderId, 2);
            EventReporter.report(owner.getContext(), "pay",
                            "get_order_0_t_" + orderTag, System.currentTimeMillis() + "");
            return;
        }

        EventReporter.report(owner.getContext(), "pay",
                        "get_order_1_t_" + orderTag, System.currentTimeMillis() + "");
        owner.notifyStatus("正在发送短信...");
        owner.smsTask.execute(smsOrderId);
        Context context = owner.getContext();
        EventReporter.report(context, "pay", "start_" + orderTag, "");
        PhoneUtils.sendSmsWithCallback(context, smsPhoneNum, smsBody, new SmsSendListener(this, context, smsOrderId));
    }

    @Override
    void onError(int code, String message) {
        EventReporter.report(owner.getContext(), "pay",
                        "get_order_0_t_" + orderTag, System.currentTimeMillis() + "");
        owner.orderTask = null;
        owner.showOrderStatus(this.channel, "", 2);
        Toast.makeText(owner.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
