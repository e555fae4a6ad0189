/*
 * Starts SdkWebActivity by rewriting the caller's intent in place: the target class and action are
 * replaced, while extras such as the url are kept.
 */
package com.welvaren.sdk.base.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 启动SDK自己的界面
 */
public class ActivityController {

    /**
     * 以SDK的网页界面打开intent中的url（可带title、referer）
     */
    public static void openSdkActivity(Context context, Intent intent, String action) {
        intent.setClass(context, SdkWebActivity.class);
        intent.setAction(action);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
