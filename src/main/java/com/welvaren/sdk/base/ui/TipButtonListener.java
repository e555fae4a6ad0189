/*
 * Click handler for a TipDialog button: dismisses the dialog, then calls the callback for its
 * button code.
 */
package com.welvaren.sdk.base.ui;

import android.view.View;

/**
 * TipDialog的按钮：先关闭对话框，再回调对应的方法
 */
class TipButtonListener implements View.OnClickListener {
	static final int CLOSE = 0;
	static final int CONFIRM = 1;
	static final int CANCEL = 2;

	final TipDialog owner;
	final int which;

	TipButtonListener(TipDialog owner, int which) {
		this.owner = owner;
		this.which = which;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		// Any code other than CONFIRM or CANCEL, CLOSE included, ends in onClose.
		if (which == CONFIRM) {
			owner.onConfirm();
		} else if (which == CANCEL) {
			owner.onCancel();
		} else {
			owner.onClose();
		}
	}
}
