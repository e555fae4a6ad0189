/*
 * Handles the HTTP result of an update check for UpdateManager. Both outcomes first clear the
 * manager's requestTask and stop there if the request was cancelled. Otherwise they report the
 * elapsed time since startTime as an "update" event, using key check_update_0_time for failure and
 * check_update_1_time for success. A failure then notifies the listener; a success passes the
 * response body to parseUpdateResponse.
 */
package com.welvaren.sdk.base.update;

import android.content.Context;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.login.BaseHttpCallback;
import com.welvaren.sdk.base.util.NetworkUtils;

/**
 * 检查更新回调
 */
class CheckUpdateCallback extends BaseHttpCallback {
	
	final UpdateManager manager;
	final Context context;
	final long startTime;
	
	CheckUpdateCallback(UpdateManager manager, Context context, long startTime){
		this.manager = manager;
		this.context = context;
		this.startTime = startTime;
	}
	
	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException error, String msg) {
		logFailure("", error, msg);
		manager.requestTask = null;
		if(isCancelled()) return;
		
		// 上报事件
		long endTime = System.currentTimeMillis();
		EventReporter.report(context, "update", "check_update_0_time", "" + (endTime - startTime));
		
		// 回调
		if(NetworkUtils.parseErrorCode(msg) > 0){
			if(manager.listener != null) manager.listener.onNetWorkError();
		}else{
			if(manager.listener != null) manager.listener.onCheckVersionFailure();
		}
	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo result) {
		logSuccess("", result);
		manager.requestTask = null;
		if(isCancelled()) return;
		
		// 上报事件
		long endTime = System.currentTimeMillis();
		EventReporter.report(context, "update", "check_update_1_time", "" + (endTime - startTime));
		
		// 解析
		manager.parseUpdateResponse((String) result.result);
	}
}
