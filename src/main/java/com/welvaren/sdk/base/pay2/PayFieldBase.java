/*
 * Tracks in one static field which input currently has focus, across all instances, so the
 * keyboard can be hidden without knowing which field is active.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.widget.EditText;

import com.welvaren.sdk.base.util.KeyboardUtils;

/**
 * 充值页输入框的基类：记住获得焦点的输入框，以便统一收起键盘
 */
abstract class PayFieldBase extends BaseItemView {
	private static PayFieldBase focusedField = null;

	EditText editText;

	PayFieldBase(Context context) {
		super(context);
	}

	/** 输入框获得或失去焦点时调用 */
	void onFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			focusedField = this;
		} else if (focusedField == this) {
			focusedField = null;
		}
	}

	/** 清除输入框的焦点并收起键盘 */
	static void clearAll() {
		// The field is captured before the keyboard is hidden, so its focus can still be cleared
		// afterwards.
		PayFieldBase field = focusedField;
		dismissAll();
		if (field != null) {
			field.editText.clearFocus();
		}
	}

	/** 收起键盘 */
	static void dismissAll() {
		if (focusedField != null) {
			KeyboardUtils.setSoftInputVisible(focusedField.getContext(), focusedField.editText, false);
		}
	}
}
