/*
 * Abstract base holding a context for subclasses that handle dismiss, reload and refresh actions
 * from a web page.
 */
package com.welvaren.sdk.base.ui;

import android.content.Context;

/**
 * 网页上的操作回调：关闭、重新加载、刷新
 */
public abstract class ActionCallback {
	protected Context context;

	public ActionCallback(Context context) {
		this.context = context;
	}

	public abstract void onDismiss();

	public abstract void onReload();

	public abstract void onRefresh();
}
