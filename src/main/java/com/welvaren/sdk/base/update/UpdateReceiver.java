/*
 * Listens for connectivity broadcasts for the update service. On each CONNECTIVITY_ACTION it
 * re-reads the network type. If the type recorded when the receiver was built is 1 (WiFi) and the
 * current type is not, it asks the service to cancel every running download.
 */
package com.welvaren.sdk.base.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.welvaren.sdk.base.util.NetworkUtils;

/**
 * SDK更新服务的网络变化广播接收器
 * 负责监听网络变化，当网络状态从WIFI变成其他网络时暂停
 * 所有下载
 */
public class UpdateReceiver extends BroadcastReceiver {

    private Context context = null;

    private final String logTag = "check update";

    private UpdateService service = null;

    /**
     * 标记第一次的网络状态
     */
    private int networkType = 0;

    public UpdateReceiver(Context context, UpdateService service) {
        this.context = context;
        this.service = service;
        // Recorded once here and not changed in onReceive, so every broadcast is compared against
        // the type at registration time.
        networkType = NetworkUtils.getNetworkType(this.context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();  
        //网络变化
        if(ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)) {  
            // Reads the type through the context stored at construction, not the context passed
            // with the broadcast.
            int status = NetworkUtils.getNetworkType(this.context);
            // 1 表示WIFI
            if (networkType == 1
                    && status != 1) {
                if (service != null) {
                    // 网络从WIFI切换到其他网络，停止所有下载
                    service.pauseAllDownloads();
                }
                
            }
        }  
    }
}
