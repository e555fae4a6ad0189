/*
 * Turns a tap in the bank dialog into the bank field's value and label, then closes the dialog.
 */
package com.welvaren.sdk.base.pay2;

import android.content.DialogInterface;

class BankSelectListener implements DialogInterface.OnClickListener {
	final PayInputView owner;
	BankSelectListener(PayInputView owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// SubmitHandler later uses this index to look up bankCodes.
		owner.bankInput.setValue(i);
		owner.bankInput.setText(owner.buildLabel("", owner.bankNames[i].trim()));
		dialogInterface.dismiss();
	}
}
