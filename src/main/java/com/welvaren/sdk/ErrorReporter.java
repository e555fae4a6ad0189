package com.welvaren.sdk;

import android.content.Context;
import android.util.Log;

/**
 * 异常上报：记录异常信息
 */
public class ErrorReporter {
	private static Context context;

	public static void init(Context ctx) {
		context = ctx == null ? null : ctx.getApplicationContext();
	}

	public static void reportException(Throwable e) {
		Log.e("sdk", "exception: " + Log.getStackTraceString(e));
	}
}
