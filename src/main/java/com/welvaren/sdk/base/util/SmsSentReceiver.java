/*
 * Receives the SMS-sent broadcast registered by PhoneUtils.sendSmsWithCallback. It first
 * unregisters itself through the callback, using the context it was registered with rather than
 * the delivered one. It then posts getResultCode() to an SmsResultHandler on the main looper, so
 * onSuccess or onFailure run there.
 */
package com.welvaren.sdk.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

final class SmsSentReceiver extends BroadcastReceiver {
    final PhoneUtils.SmsSendCallback callback;
    final Context context;

    SmsSentReceiver(PhoneUtils.SmsSendCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onReceive(Context receivedContext, Intent intent) {
        if (callback != null) {
            callback.unregisterReceiver(context);
        }

        Handler handler = new SmsResultHandler(this, Looper.getMainLooper());
        handler.sendEmptyMessage(this.getResultCode());
    }
}
