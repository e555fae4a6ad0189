/*
 * Dialog button handler that dismisses the dialog it belongs to, whichever button index is passed.
 */
package com.welvaren.sdk.base.pay2;

import android.content.DialogInterface;

/**
 * 充值通知对话框的“确定”：关闭对话框
 */
class NoticeDialogListener implements DialogInterface.OnClickListener {
	final NoticeClickListener owner;

	NoticeDialogListener(NoticeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
