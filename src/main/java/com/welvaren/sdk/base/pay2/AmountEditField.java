/*
 * Keeps the amount field to a plain decimal amount: after each edit, filterInput rejects text with
 * more than one dot, more than 8 digits before the dot or more than 2 after it, by restoring the
 * last accepted text. It also puts a zero before a leading dot and strips leading zeros. lastText,
 * recorded by onTextChanged, is the text that rejected edits are rolled back to.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.widget.EditText;

class AmountEditField extends InputItem {
	final PayInputView owner;
	/**
	 * Set while this class calls setText itself, so that change skips the checks instead of being
	 * filtered again.
	 */
	boolean suppressWatcher = false;
	String lastText = "";

	AmountEditField(PayInputView owner, Context context) {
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

			int numberOfDot = 0;// 小数点的个数
			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) == '.') {
					numberOfDot++;
				}
			}

			if (numberOfDot > 1) {
				suppressWatcher = true;
				editText.setText(lastText);
				// The cursor goes back to where the rejected edit began.
				editText.setSelection(start);
				suppressWatcher = false;
			} else {
				int index = text.indexOf('.');
				// A dot typed first gets a zero in front, so ".5" becomes "0.5" with the cursor at
				// the end.
				if (index == 0) {
					editText.setText("0" + charSequence);
					editText.setSelection(("0" + charSequence).length());
				} else if (index > 0) { // 有小数点
					// index equals the count of digits before the dot, so "123456789.5" (dot at 9)
					// is rejected.
					if (index > 8) {
						suppressWatcher = true;
						editText.setText(lastText);
						editText.setSelection(start);
						suppressWatcher = false;
					}
					// Allows at most two decimals: "12.345" has dot index 2 and length 6, and 5 <
					// 6 rejects it, while "12.34" (length 5) passes.
					if (index + 3 < text.length()) {
						suppressWatcher = true;
						editText.setText(lastText);
						editText.setSelection(start);
						suppressWatcher = false;
					}
				} else {
					// Without a dot, the same 8-digit limit applies to the whole text.
					if (text.length() > 8) {
						suppressWatcher = true;
						editText.setText(lastText);
						editText.setSelection(start);
						suppressWatcher = false;
					}
				}

				// A leading zero not followed by a dot is stripped: "007" becomes "7", and "000"
				// stops at "0" because the loop keeps at least one character.
				if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
					while (text.length() > 1) {
						text = text.substring(1);
						if (text.charAt(0) != '0') {
							break;
						}
					}

					suppressWatcher = true;
					editText.setText(text);
					editText.setSelection(text.length());
					suppressWatcher = false;
					return false;
				}
			}
		}
		return false;
	}
}
