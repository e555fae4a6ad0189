/*
 * Clears the owner's dateDialog reference when the date dialog closes.
 */
package com.welvaren.sdk.base.pay2;

import android.content.DialogInterface;

class DateDialogDismissListener implements DialogInterface.OnDismissListener {
	final PayInputView owner;
	DateDialogDismissListener(PayInputView owner) {
		this.owner = owner;
	}
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		owner.dateDialog = null;
	}
}
