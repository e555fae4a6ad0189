/*
 * Android service that hosts an UpdateService plugin and forwards bind, start, unbind and destroy
 * to it.
 */
package com.welvaren.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welvaren.sdk.base.page.BaseService;
import com.welvaren.sdk.base.update.UpdateService;

/**
 * SDK的宿主服务（在清单中声明）：运行下载升级包的插件UpdateService，并把生命周期转给它
 */
public class SdkServiceV2 extends Service {
	private BaseService plugin;

	@Override
	public void onCreate() {
		super.onCreate();
		// The plugin is created and given this service before its own onCreate, because every
		// later callback calls it through plugin.
		plugin = new UpdateService();
		plugin.setService(this);
		plugin.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return plugin.onBind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return plugin.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return plugin.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		plugin.onDestroy();
		super.onDestroy();
	}
}
