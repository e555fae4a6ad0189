/*
 * Routes UnbindPhonePanel clicks to the panel's listener by matching the clicked view against the
 * code field's button or the submit button.
 */
package com.welvaren.sdk.support.login;

import android.view.View;

class UnbindClickListener implements View.OnClickListener {
	final UnbindPhonePanel owner;

	UnbindClickListener(UnbindPhonePanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, clicks are dropped.
		if (owner.listener == null) {
			return;
		}
		if (v == owner.codeField.getButton()) {
			owner.listener.onRequestCode();
		} else if (v == owner.submitButton) {
			owner.listener.onUnbindSubmit();
		}
	}
}
