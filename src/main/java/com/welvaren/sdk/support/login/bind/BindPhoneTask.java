/*
 * Process-wide singleton whose callback field marks a pending bind: non-null means running, and
 * cancel clears it.
 */
package com.welvaren.sdk.support.login.bind;

import com.welvaren.sdk.support.callback.ResultCallback;

/**
 * 等待绑定手机号结果的任务：运行时绑定成功的结果交给它的回调，而不是提示
 */
public class BindPhoneTask {
	private static BindPhoneTask instance;
	private ResultCallback callback;

	/**
	 * Synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized BindPhoneTask getInstance() {
		if (instance == null) {
			instance = new BindPhoneTask();
		}
		return instance;
	}

	public boolean isRunning() {
		return callback != null;
	}

	public ResultCallback getCallback() {
		return callback;
	}

	public void cancel() {
		callback = null;
	}
}
