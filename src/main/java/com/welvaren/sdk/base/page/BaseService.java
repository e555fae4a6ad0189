/*
 * Base for service plugins that a host Service drives by calling these methods; the host supplies
 * itself through the constructor or setService and forwards its lifecycle calls. By default
 * binding returns no binder, the service asks to be restarted after being killed, and no onRebind
 * is requested.
 */
package com.welvaren.sdk.base.page;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 运行在宿主服务（com.welvaren.sdk.SdkServiceV2）中的服务插件：宿主把自己交给插件，并转发生命周期
 */
public abstract class BaseService {
	private Service service;

	public BaseService(Service service) {
		this.service = service;
	}

	/** 宿主服务创建插件后调用，在onCreate之前 */
	public void setService(Service service) {
		this.service = service;
	}

	public Service getService() {
		return service;
	}

	public void onCreate() {
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	/** 被系统重启时intent为null，插件据此恢复 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_STICKY;
	}

	public boolean onUnbind(Intent intent) {
		return false;
	}

	public void onDestroy() {
	}
}
