/*
 * Finds the payment class named by WxPayKeys at run time. It calls that class's constructor with
 * the Activity and its pay method on a new thread, then reports the result on the UI thread.
 */
package com.welvaren.sdk.pay;

import android.app.Activity;

/**
 * 支付宝SDK支付（520）：支付宝SDK按类名在运行时查找，不存在时报告不可用
 */
public class SdkPay {

    public static void pay(final Activity activity, final String payInfo, final PayResultListener callback) {
        final Class<?> payTask;
        try {
            payTask = Class.forName(WxPayKeys.getAlipayClassName());
        } catch (Exception e) {
            // A lookup failure is reported at once, on the caller's thread.
            if (callback != null) callback.onPayResult(201, "支付宝SDK不可用，请使用其他方式充值");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                String result = "";
                try {
                    Object task = payTask.getConstructor(Activity.class).newInstance(activity);
                    // Any reflection or pay error leaves result empty, which is then reported as
                    // 201 with empty text.
                    result = (String) payTask.getMethod("pay", String.class, boolean.class).invoke(task, payInfo, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String status = result == null ? "" : result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) return;
                        // Only the two exact markers are recognised: the first maps to 200 and the
                        // second to 202. Anything else is reported as 201 with the raw text.
                        if (status.contains("resultStatus={9000}")) {
                            callback.onPayResult(200, "");
                        } else if (status.contains("resultStatus={6001}")) {
                            callback.onPayResult(202, "");
                        } else {
                            callback.onPayResult(201, status);
                        }
                    }
                });
            }
        }.start();
    }
}
