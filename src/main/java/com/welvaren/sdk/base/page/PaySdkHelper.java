/*
 * Looks up the class named by WxPayKeys and invokes its static startPay(Context, String, String,
 * String, String) with null, null, payInfo and "00".
 */
package com.welvaren.sdk.base.page;

import android.content.Context;

import com.welvaren.sdk.pay.PayResultListener;
import com.welvaren.sdk.pay.WxPayKeys;

/**
 * 银联SDK支付（81/86）：银联SDK按类名在运行时查找，不存在时报告不可用；
 * 存在时把订单交给银联，其结果由银联回到游戏Activity的onActivityResult
 */
public class PaySdkHelper {

    public static void pay(Context activity, String payInfo, PayResultListener callback) {
        try {
            Class.forName(WxPayKeys.getUnionPayClassName())
                    .getMethod("startPay", Context.class, String.class, String.class, String.class, String.class)
                    .invoke(null, activity, null, null, payInfo, "00");
        } catch (Exception e) {
            // Reached on a missing class or method, or when startPay itself throws. The listener
            // then gets 201 with a message.
            if (callback != null) callback.onPayResult(201, "银联SDK不可用，请使用其他方式充值");
        }
    }
}
