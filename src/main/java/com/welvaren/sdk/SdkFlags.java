/*
 * Global debug switches, both off by default; they are public and not final, so they can change at
 * runtime.
 */
package com.welvaren.sdk;

/**
 * 编译时的调试开关
 */
public class SdkFlags {
	public static boolean debugLog = false;
	public static boolean debugToast = false;
}
