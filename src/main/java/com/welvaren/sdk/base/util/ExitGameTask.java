/*
 * Finishes the context if it is an Activity, then kills the current process, so the process ends
 * even for a non-Activity context.
 */
package com.welvaren.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

/**
 * 关闭游戏的Activity并结束进程
 */
class ExitGameTask implements Runnable {
	final Context context;

	ExitGameTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		Process.killProcess(Process.myPid());
	}
}
