package com.welvaren.sdk.base.util;

import android.content.Context;

import com.welvaren.sdk.base.event.EventReporter;

final class DnsReportCallback implements NetworkUtils.DnsCallback {
    final String url;
    final int port;
    final String reason;
    final Context context;

    DnsReportCallback(String url, int port, String reason, Context context) {
        this.url = url;
        this.port = port;
        this.reason = reason;
        this.context = context;
    }

    @Override
    public void onResult(int reason, String result) {
        if (reason == 1) {
            String msg = url + "#" + result + "#" + port + "#" + this.reason;
            DebugLog.logInfo(NetworkUtils.TAG, "DNS success:" + msg);
            EventReporter.report(context, "login_failed", "dns_s", msg);
        } else if (reason == 0) {
            String msg = url + "#" + result + "#" + port + "#" + this.reason;
            DebugLog.logInfo(NetworkUtils.TAG, "DNS failure:" + msg);
            EventReporter.report(context, "login_failed", "dns_f", msg);
        }
    }
}
