/*
 * Opens a payment URL in the SDK web activity and keeps the caller's callback in a static field
 * until onPageClosed reports the outcome.
 */
package com.welvaren.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.welvaren.sdk.base.ifs.pay.PayResultCallback;
import com.welvaren.sdk.base.page.ActivityController;

/**
 * 网页支付：在SDK的网页界面打开支付页（需要时带上Referer），页面关闭时报告结果
 */
public class PayWeb {
    /**
     * Holds the callback of the latest open(); each stored callback gets at most one result
     * because onPageClosed clears it.
     */
    static PayResultCallback callback = null;

    public static void open(Activity activity, String webUrl, String domainUrl, boolean addRefer,
                            PayResultCallback payCallback) {
        // An empty or null URL fails at once with 201, opens nothing and stores no callback.
        if (TextUtils.isEmpty(webUrl)) {
            if (payCallback != null) payCallback.onPayResult(201, "");
            return;
        }
        callback = payCallback;
        Intent intent = new Intent();
        intent.putExtra("url", webUrl);
        if (addRefer) {
            intent.putExtra("referer", domainUrl);
        }
        ActivityController.openSdkActivity(activity, intent, "openPayWeb");
    }

    /**
     * 支付页关闭：打开过支付应用的报告200（结果以订单查询为准），否则报告取消
     */
    public static void onPageClosed(boolean appOpened) {
        PayResultCallback payCallback = callback;
        // Cleared before the call, so a callback that starts a new payment keeps its new callback.
        callback = null;
        if (payCallback != null) {
            payCallback.onPayResult(appOpened ? 200 : 202, "");
        }
    }
}
