/*
 * Dialog in the platform dialog theme that passes back presses and its closing, seen in onStop, to
 * a DialogCallback when one is set.
 */
package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * DialogFactory创建的对话框：返回键与关闭交给DialogCallback
 */
class PanelDialog extends Dialog {
	final DialogFactory.DialogCallback callback;

	PanelDialog(Context context, DialogFactory.DialogCallback callback) {
		super(context, android.R.style.Theme_Dialog);
		this.callback = callback;
	}

	@Override
	public void onBackPressed() {
		// 有回调时返回键交给回调处理，否则按默认方式取消
		if (callback != null) {
			callback.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onStop() {
		// 对话框关闭时调用
		super.onStop();
		if (callback != null) {
			callback.onDismiss();
		}
	}
}
