/*
 * Receives download events for the background update service. Each event is logged and forwarded
 * to the task's DownloadBinder, which relays it to whatever Handler is attached. On both failure
 * and success the callback drops the binder's task reference and wipes the saved update record. It
 * then asks the service to stop if no other binder still has a running task.
 */
package com.welvaren.sdk.base.update;

import android.content.Context;

import com.welvaren.sdk.base.ui.FloatingToast;
import com.welvaren.sdk.base.util.DebugLog;

import java.io.File;

class ServiceDownloadCallback extends com.welvaren.xutils.http.callback.RequestCallBack {
	final UpdateService service;
	
	final UpdateService.DownloadBinder binder;

	ServiceDownloadCallback(UpdateService updateService, UpdateService.DownloadBinder downloadBinder) {
		service = updateService;
		binder = downloadBinder;
	}

	// 开始下载
	@Override
	public void onStart() {
	    DebugLog.logInfo(UpdateService.TAG,
	            "download: start");
	    if (binder != null) {
	        binder.notifyStart();
	    }
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	    DebugLog.logInfo(UpdateService.TAG,
	            "download: onLoading, " + current + "/" + total);
	    if (binder != null) {
	        binder.notifyProgress(current, total);
	    }
	}

	@Override
	public void onFailure(
	        com.welvaren.xutils.exception.HttpException error,
	        String msg) {
	    DebugLog.logInfo(UpdateService.TAG,
	            "download: onFailure, " + msg);

	    if (binder != null) {
	        binder.notifyFailure(msg);
	    }

	    binder.task = null;

	    // 下载失败之后清除保存的所有数据
	    service.context.getSharedPreferences(service.prefsName,
	            Context.MODE_PRIVATE).edit().clear().commit();
	    service.stopServiceIfIdle();
	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo responseInfo) {
	    String storageFilePath = ((File) responseInfo.result)
	            .getPath();
	    DebugLog.logInfo(UpdateService.TAG,
	            "download: onSuccess, " + storageFilePath);

	    // 文件下载完成后，改名
	    new File(storageFilePath).renameTo(new File(
	            FormatUtil.getApkPath(binder.updateInfo)));

	    if (binder != null) {
	        binder.notifySuccess(storageFilePath);
	    }

	    binder.task = null;
	    // Clearing the saved record means a later null-intent restart of the service will not
	    // download this update again.
	    UpdateInfo.clear(service.context, service.prefsName);

	    if (service.statusWatcher != null) {
	    	service.statusWatcher.reset();
	    }
	    
	    // The completion toast is shown only while this app owns the top task. It is stored in
	    // completeToast so dismissPrompts can close it later.
	    if (!service.isAppInBackground()) {
	    	service.completeToast = new FloatingToast(service.context,
	                "更新下载完毕，将在下次登录完成安装", 5000);
	    	service.completeToast.show();
	    }
	    
	    // Runs after task was set to null, so this binder no longer counts as running when
	    // hasActiveDownload is checked.
	    service.stopServiceIfIdle();
	}
}
