/*
 * A TipDialog preset with confirm and cancel buttons; the setters return this for chaining, and
 * confirm, cancel and close all only dismiss.
 */
package com.welvaren.sdk.base.ui;

import android.content.Context;

/**
 * 标题、内容和确定/取消两个按钮的对话框；关闭按钮与返回键按取消处理
 */
public class ConfirmDialog extends TipDialog {

	public ConfirmDialog(Context context) {
		super(context);
		// Title and message stay empty until setTitle and setMessage are called before show.
		setContent("", "", "确定", "取消");
	}

	public ConfirmDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public ConfirmDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public void show() {
		showDialog();
	}

	@Override
	public void onConfirm() {
		dismiss();
	}

	@Override
	public void onCancel() {
		dismiss();
	}

	@Override
	public void onClose() {
		// Close goes through onCancel, so a subclass overriding onCancel also covers the close
		// button and back key.
		onCancel();
	}
}
