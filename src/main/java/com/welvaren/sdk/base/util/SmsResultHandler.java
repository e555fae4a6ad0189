/*
 * Main-thread Handler that reads the SMS sent result code from Message.what; Activity.RESULT_OK
 * calls the callback's onSuccess and every other code calls onFailure, with nothing called when
 * the callback is null.
 */
package com.welvaren.sdk.base.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SmsResultHandler extends Handler {
    final SmsSentReceiver receiver;

    SmsResultHandler(SmsSentReceiver receiver, Looper looper) {
        super(looper);
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case Activity.RESULT_OK:
                if (receiver.callback != null)
                    receiver.callback.onSuccess();
                break;
            default:
                if (receiver.callback != null)
                    receiver.callback.onFailure();
        }
    }
}
