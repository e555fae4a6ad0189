/*
 * Rolls back any name edit whose text contains a character from illegalChars, restoring the text
 * recorded by onTextChanged and putting the cursor at the edit's start.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.widget.EditText;

class RestrictedEditField extends InputItem {
	final PayInputView owner;
	/**
	 * Set while the rollback setText runs, so that change is not filtered again.
	 */
	boolean suppressWatcher = false;
	String lastText = "";
	String illegalChars = "";

	RestrictedEditField(PayInputView owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	void onTextChanged(EditText editText, CharSequence charSequence, int start, int before, int count) {
		lastText = charSequence + "";
	}

	@Override
	boolean filterInput(EditText editText, CharSequence charSequence, int start, int before, int count) {
		if (!suppressWatcher) {
			String text = charSequence + "";

			boolean illegal = false;
			for (int i = 0; i < text.length(); i++) {
				// Each character is tested as a one-character string against illegalChars,
				// stopping at the first match.
				if (illegalChars.contains(text.charAt(i) + "")) {
					illegal = true;
					break;
				}
			}
			if (illegal) {
				suppressWatcher = true;
				editText.setText(lastText);
				editText.setSelection(start);
				suppressWatcher = false;
			}
		}
		return false;
	}
}
