/*
 * Drives the update dialog directly, not a service binder, while a download runs. On start it
 * shows a connecting hint and moves the dialog to state 3. Progress, success and failure reach the
 * manager's Handler as message codes 1, 2 and 3. Every terminal path (success, failure, cancel)
 * sets manager.downloadHandle to null.
 */
package com.welvaren.sdk.base.update;

import android.os.Message;
import android.view.View;

import com.welvaren.sdk.base.util.DebugLog;

import java.io.File;

class UpdateDialogDownloadCallback extends com.welvaren.xutils.http.callback.RequestCallBack {
	final UpdateManager manager;
	
	final UpdateInfo updateInfo;

	UpdateDialogDownloadCallback(UpdateManager updateManager,
			UpdateInfo updateInfo) {
		this.manager = updateManager;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onStart() {
	    DebugLog.logInfo("check update", "download: start");
	    manager.dialog.speedText.setVisibility(View.VISIBLE);
	    manager.dialog.speedText.setText("(正在连接...)");
	    manager.setDialogState(updateInfo, 3);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	    DebugLog.logInfo("check update", "download: onLoading, " + current + "/"
	            + total);

	    Message msg = manager.handler.obtainMessage();
	    msg.what = 1;
	    // Byte counts are narrowed to int. A file larger than Integer.MAX_VALUE bytes, about 2 GB,
	    // would wrap to a negative arg.
	    msg.arg1 = (int) current;
	    msg.arg2 = (int) total;
	    // handleMessage is called directly instead of sending the message, so it runs
	    // synchronously on the callback's thread rather than being queued.
	    manager.handler.handleMessage(msg);
	}

	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException exception, String msgString) {
	    this.manager.downloadHandle = null;
	    DebugLog.logInfo("check update", "download: onFailure, " + msgString);

	    Message msg = this.manager.handler.obtainMessage();
	    msg.what = 3;
	    msg.obj = msgString;
	    this.manager.handler.handleMessage(msg);
	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo responseInfo) {
	    manager.downloadHandle = null;
	    String storageFilePath = ((File) responseInfo.result).getPath();
	    DebugLog.logInfo("check update", "download: onSuccess, " + storageFilePath);
	    // Moves the finished temp download to the apk path before the success message is handled,
	    // so the Handler's code 2 sees the renamed file.
	    new File(storageFilePath).renameTo(new File(FormatUtil
	            .getApkPath(updateInfo)));
	    Message msg = manager.handler.obtainMessage();
	    msg.what = 2;
	    manager.handler.handleMessage(msg);
	}

	@Override
	public void onCancelled() {
	    manager.downloadHandle = null;
	    super.onCancelled();
	}
}
