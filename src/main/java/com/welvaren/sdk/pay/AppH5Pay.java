/*
 * open stores one PayH5 in a static field, wrapping the listener in H5PayResultListener, and
 * onResume tells the stored PayH5 to report when one exists. isAppInstalled requires both that the
 * package is present and that an activity resolves the app's URI scheme.
 */
package com.welvaren.sdk.pay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * QQ钱包H5支付（101）：与微信H5支付相同，隐藏的WebView打开支付页，跳转到QQ，返回游戏时报告结果
 */
public class AppH5Pay {
    static PayH5 instance = null;

    public static void open(Context activity, String json, PayResultListener callback) {
        // Each call replaces the previous payment.
        instance = new PayH5(activity, json, new H5PayResultListener(callback));
    }

    public static void onResume() {
        if (instance != null) instance.notifyFinished();
    }

    public static boolean isAppInstalled(Context context) {
        try {
            // getPackageInfo throws when the package is absent, and the catch turns that into
            // false.
            if (context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0) != null) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("mqqapi://"));
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                return list != null && list.size() > 0;
            }
        } catch (Exception e) {
            // 未安装QQ
        }
        return false;
    }
}
