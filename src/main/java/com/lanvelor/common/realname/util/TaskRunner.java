/*
 * Posts the task to a Handler on the main looper, so it runs later on the UI thread whichever
 * thread calls this.
 */
package com.lanvelor.common.realname.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 把计时线程里的任务交给主线程执行（弹窗需要主线程）
 */
public class TaskRunner {

    public static void runOnMainThread(Context context, Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
