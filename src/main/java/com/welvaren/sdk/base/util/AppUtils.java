/*
 * Schedules the game exit through ExitGameTask on the main looper after the given delay.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 应用级操作
 */
public class AppUtils {

	/**
	 * 延迟delayMs毫秒后退出游戏：关闭Activity并结束进程
	 */
	public static void exitGame(Context context, int delayMs) {
		new Handler(Looper.getMainLooper()).postDelayed(new ExitGameTask(context), delayMs);
	}
}
