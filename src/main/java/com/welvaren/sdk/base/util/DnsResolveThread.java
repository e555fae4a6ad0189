/*
 * Background thread that resolves one host name and passes the result to an optional callback,
 * called on this same thread. It sends status 1 with the address text on success, or status 0 with
 * an empty string on any exception.
 */
package com.welvaren.sdk.base.util;

import android.text.TextUtils;

import java.net.InetAddress;

final class DnsResolveThread extends Thread {
    final String host;
    final NetworkUtils.DnsCallback callback;

    DnsResolveThread(String host, NetworkUtils.DnsCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            InetAddress address = InetAddress.getByName(host);
            String ip = address.getHostAddress();
            // isEmpty also covers null, so the callback never receives a null address.
            if (TextUtils.isEmpty(ip)) {
                ip = "";
            }
            if (callback != null) {
                callback.onResult(1, ip);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(0, "");
            }
        }
    }
}
