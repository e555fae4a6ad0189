/*
 * Base class for the SDK's request callbacks. It adds a cancel flag that isCancelled combines with
 * the library's own cancelled state. Its default success and failure handlers only log the request
 * URL with the result or the message through DebugLog under the tag "http". Subclasses call super
 * to keep that logging.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

/**
 * 接口请求回调的基类
 */
public class BaseHttpCallback extends RequestCallBack {
	/**
	 * volatile, so a cancel made on one thread is seen by the thread that checks isCancelled.
	 */
	private volatile boolean cancelled = false;

	public void cancel() {
		cancelled = true;
	}

	@Override
	public boolean isCancelled() {
		return cancelled || super.isCancelled();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		logSuccess("http", responseInfo);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		logFailure("http", error, msg);
	}

	protected void logFailure(String tag, HttpException error, String msg) {
		DebugLog.logError(tag, "req failed: " + getRequestUrl() + "\n" + msg);
	}

	protected void logSuccess(String tag, ResponseInfo responseInfo) {
		DebugLog.logInfo(tag, "req: " + getRequestUrl() + "\nresult: " + responseInfo.result);
	}
}
