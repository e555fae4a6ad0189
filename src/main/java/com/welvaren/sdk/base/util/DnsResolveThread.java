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
            String address1 = address.getHostAddress();
            if (TextUtils.isEmpty(address1)) {
                address1 = "";
            }
            if (callback != null) {
                callback.onResult(1, address1);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(0, "");
            }
        }
    }
}
