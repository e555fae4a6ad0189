package com.welvaren.sdk.base.update;

import android.content.Context;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.login.BaseHttpCallback;
import com.welvaren.sdk.base.util.NetworkUtils;

/**
 * 检查更新回调
 */
class CheckUpdateCallback extends BaseHttpCallback {
	
	final UpdateManager manger;
	final Context context;
	final long startTime;
	
	CheckUpdateCallback(UpdateManager manager, Context context, long startTime){
		this.manger = manager;
		this.context = context;
		this.startTime = startTime;
	}
	
	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException error, String msg) {
		logFailure("", error, msg);
		manger.requestTask = null;
		if(isCancelled()) return;
		
		// 上报事件
		long endTime = System.currentTimeMillis();
		EventReporter.report(context, "update", "check_update_0_time", "" + (endTime - startTime));
		
		// 回调
		if(NetworkUtils.parseErrorCode(msg) > 0){
			if(manger.listener != null) manger.listener.onNetWorkError();
		}else{
			if(manger.listener != null) manger.listener.onCheckVersionFailure();
		}
	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo result) {
		logSuccess("", result);
		manger.requestTask = null;
		if(isCancelled()) return;
		
		// 上报事件
		long endTime = System.currentTimeMillis();
		EventReporter.report(context, "update", "check_update_1_time", "" + (endTime - startTime));
		
		// 解析
		manger.parseUpdateResponse((String) result.result);
	}
}
