/*
 * Clears the owner's bankDialog reference when the bank dialog closes.
 */
package com.welvaren.sdk.base.pay2;

import android.content.DialogInterface;

class BankDialogDismissListener implements DialogInterface.OnDismissListener {
	final PayInputView owner;
	BankDialogDismissListener(PayInputView owner) {
		this.owner = owner;
	}
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		owner.bankDialog = null;
	}
}
