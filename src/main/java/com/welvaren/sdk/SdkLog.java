package com.welvaren.sdk;

import com.welvaren.sdk.base.util.DebugLog;

/**
 * SDK的运行日志（交给DebugLog输出）
 */
public class SdkLog {

	public static void log(String name, String msg) {
		DebugLog.logInfo(name, msg);
	}

	public static void debug(String name, String msg) {
		DebugLog.logInfo(name, msg);
	}
}
