/*
 * Runnable posted by FloatingToast that dismisses the toast when its time is up.
 */
package com.welvaren.sdk.base.ui;

/**
 * FloatingToast到时关闭
 */
class ToastTimeout implements Runnable {
	final FloatingToast owner;

	ToastTimeout(FloatingToast owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.dismiss();
	}
}
