/*
 * Connects UpdateManager to the download service. On connect, a DownloadBinder is stored and the
 * manager is marked bound. Then a running download gets dialog state 3 and the manager's handler;
 * otherwise a pending install rebinds the download for info, or a pending stop cancels it. On
 * disconnect, a running download is cancelled and the binder cleared, and serviceConnection is
 * always reset to null.
 */
package com.welvaren.sdk.base.update;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welvaren.sdk.base.util.DebugLog;

/**
 * UpdateService的服务连接
 */
class UpdateServiceConnection implements ServiceConnection {
	
	final UpdateManager manager;
	final UpdateInfo info;
	
	UpdateServiceConnection(UpdateManager manager, UpdateInfo info){
		this.manager = manager;
		this.info = info;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service){
		DebugLog.logInfo("check update", "getBinder");
		// A binder of any other type is ignored, leaving binder and bound unchanged.
		if(service instanceof UpdateService.DownloadBinder){
			manager.binder = (UpdateService.DownloadBinder) service;
			manager.bound = true;
			if(manager.binder != null && manager.binder.isRunning()){
				manager.setDialogState(info, 3);
				manager.binder.setHandler(manager.handler);
			}else if(manager.pendingInstall && manager.binder != null){
				manager.binder.bindDownload(null, info);
			}else if(manager.pendingStop && manager.binder != null) manager.binder.cancel();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name){
		DebugLog.logInfo("check update", "onServiceDisconnected, " + name);
		if(manager.binder != null && manager.binder.isRunning()){
			manager.binder.cancel();
			manager.binder = null;
		}
		manager.serviceConnection = null;
	}
}
