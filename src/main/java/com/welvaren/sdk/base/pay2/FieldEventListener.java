/*
 * Routes form field events: a tap on the bank or date field opens its chooser, focus changes are
 * ignored, and committing any field's text clears that field's error.
 */
package com.welvaren.sdk.base.pay2;

class FieldEventListener implements InputItem.FieldListener {
	final PayInputView owner;
	FieldEventListener(PayInputView owner) {
		this.owner = owner;
	}
	@Override
	public void onFieldClick(InputItem inputItem) {
		if (inputItem == owner.bankInput) {
			owner.showBankDialog();
		} else if (inputItem == owner.dateInput) {
			owner.showDatePicker();
		}

	}

	@Override
	public void onFieldFocus(InputItem inputItem, boolean focus) {
	}

	@Override
	public void onFieldCommit(InputItem inputItem, String text) {
		inputItem.clearError();
	}
}
