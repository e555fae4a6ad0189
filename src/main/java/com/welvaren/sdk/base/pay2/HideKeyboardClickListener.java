/*
 * Hides the soft keyboard when the form's background container is tapped.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

class HideKeyboardClickListener implements View.OnClickListener {
	final PayInputView owner;
	HideKeyboardClickListener(PayInputView owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View view) {

		InputItem.hideKeyboard();
	}
}
