/*
 * Handles the keyboard's actions for the form: Next moves focus from amount to name and from name
 * to phone, and an Enter key event under any other action hides the soft keyboard.
 */
package com.welvaren.sdk.base.pay2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.welvaren.sdk.base.util.KeyboardUtils;

class FieldEditorActionListener implements TextView.OnEditorActionListener {
	final PayInputView owner;
	FieldEditorActionListener(PayInputView owner) {
		this.owner = owner;
	}
	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		int id = textView.getId();

		if (actionId == EditorInfo.IME_ACTION_NEXT) { // 下一项
			if (id == owner.amountId) { // 金额输入框
				owner.nameInput.requestInputFocus();
				// Returning true consumes the action, so the default focus move is skipped.
				return true;
			} else if (id == owner.nameId) { // 姓名输入框
				owner.phoneInput.requestInputFocus();
				return true;
			}
		} else {
			if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) { // 结束输入
				KeyboardUtils.setSoftInputVisible(owner.getContext(), (EditText) textView, false);
			}
		}

		// Other cases, including Next from the phone field, fall through to default handling.
		return false;
	}
}
