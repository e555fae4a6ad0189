package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.xutils.c.b;
import com.welvaren.xutils.d.a.d;
import com.welvaren.xutils.d.f;

/**
 * 接口请求回调的基类：a(...)转到onSuccess/onFailure，子类覆盖任一种写法都只被调用一次
 */
public class BaseHttpCallback extends d {
	private volatile boolean cancelled = false;

	public void cancel() {
		cancelled = true;
	}

	@Override
	public boolean isCancelled() {
		return cancelled || super.isCancelled();
	}

	public boolean isCancelled2() {
		return isCancelled();
	}

	@Override
	public void a(f responseInfo) {
		onSuccess(responseInfo);
	}

	@Override
	public void a(b error, String msg) {
		onFailure(error, msg);
	}

	public void onSuccess(f responseInfo) {
		logSuccess("http", responseInfo);
	}

	public void onFailure(b error, String msg) {
		logFailure("http", error, msg);
	}

	protected void logFailure(String tag, b error, String msg) {
		DebugLog.logError(tag, "req failed: " + h() + "\n" + msg);
	}

	protected void logSuccess(String tag, f responseInfo) {
		DebugLog.logInfo(tag, "req: " + h() + "\nresult: " + responseInfo.a);
	}
}
