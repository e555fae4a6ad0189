/*
 * Abstract base holding a context for subclasses that handle web page return, reload and close.
 */
package com.welvaren.sdk.base.ui;

import android.content.Context;

/**
 * 网页的返回、重新加载与关闭回调
 */
public abstract class BaseWebCallback {
	protected Context context;

	public BaseWebCallback(Context context) {
		this.context = context;
	}

	public abstract void onReturn();

	public abstract void onReload();

	public abstract void onClose();
}
