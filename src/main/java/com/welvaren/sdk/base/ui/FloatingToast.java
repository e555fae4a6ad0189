/*
 * Shows a Toast and posts a main-looper timeout that cancels it after the given milliseconds. show
 * and dismiss share the showing flag and the one timeout runnable.
 */
package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 显示指定时长（毫秒）的Toast，到时关闭（系统Toast最长约3.5秒）
 */
public class FloatingToast {
	final Toast toast;
	final int duration;
	final Handler handler = new Handler(Looper.getMainLooper());
	final Runnable timeout = new ToastTimeout(this);
	boolean showing;

	public FloatingToast(Context context, String text, int duration) {
		// Durations over 2000 ms use LENGTH_LONG, so the system toast is long enough before the
		// timeout cuts it.
		this.toast = Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		this.duration = duration;
	}

	public void show() {
		showing = true;
		toast.show();
		// Removing first means a repeated show restarts the timer instead of stacking timeouts.
		handler.removeCallbacks(timeout);
		handler.postDelayed(timeout, duration);
	}

	public void dismiss() {
		showing = false;
		handler.removeCallbacks(timeout);
		toast.cancel();
	}

	public boolean isShowing() {
		return showing;
	}
}
