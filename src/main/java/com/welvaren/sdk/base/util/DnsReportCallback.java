/*
 * Receives the outcome of a background host lookup and reports it as a "login_failed" event,
 * tagged "dns_s" on success and "dns_f" on failure. The message joins the original URL, the
 * resolved address, the attempt count and the path with "#".
 */
package com.welvaren.sdk.base.util;

import android.content.Context;

import com.welvaren.sdk.base.event.EventReporter;

final class DnsReportCallback implements NetworkUtils.DnsCallback {
    final String url;
    final int attempts;
    final String path;
    final Context context;

    DnsReportCallback(String url, int attempts, String path, Context context) {
        this.url = url;
        this.attempts = attempts;
        this.path = path;
        this.context = context;
    }

    @Override
    public void onResult(int status, String result) {
        if (status == 1) {
            String msg = url + "#" + result + "#" + attempts + "#" + path;
            DebugLog.logInfo(NetworkUtils.TAG, "DNS success:" + msg);
            EventReporter.report(context, "login_failed", "dns_s", msg);
        } else if (status == 0) {
            String msg = url + "#" + result + "#" + attempts + "#" + path;
            DebugLog.logInfo(NetworkUtils.TAG, "DNS failure:" + msg);
            EventReporter.report(context, "login_failed", "dns_f", msg);
        }
    }
}
