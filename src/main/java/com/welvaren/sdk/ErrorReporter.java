/*
 * Writes the full stack trace of a reported throwable to the error log; init does nothing.
 */
package com.welvaren.sdk;

import android.content.Context;
import android.util.Log;

/**
 * 异常上报：记录异常信息
 */
public class ErrorReporter {
	/** 无需准备：异常只写入日志 */
	public static void init(Context ctx) {
	}

	public static void reportException(Throwable e) {
		Log.e("sdk", "exception: " + Log.getStackTraceString(e));
	}
}
