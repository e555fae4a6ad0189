/*
 * Routes one InputItem's text, focus and click events. The two in-progress text events go to the
 * item's own hooks, while the finished text, focus changes and clicks on a non-editable item go to
 * its field listener when one is set.
 */
package com.welvaren.sdk.base.pay2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 表单栏的内容、焦点与点击：内容变化前后交给表单栏检查，其余转给表单栏的监听
 */
class FieldWatcher implements TextWatcher, View.OnFocusChangeListener, View.OnClickListener {
	final InputItem owner;

	FieldWatcher(InputItem owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// The before-change event is passed on under the item's onTextChanged, and the on-change
		// event under filterInput.
		owner.onTextChanged(owner.editText, s, start, count, after);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.filterInput(owner.editText, s, start, before, count);
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (owner.fieldListener != null) {
			owner.fieldListener.onFieldCommit(owner, s.toString());
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The item records its own focus state before the listener hears about it, and does so
		// even when no listener is set.
		owner.onFocusChanged(hasFocus);
		if (owner.fieldListener != null) {
			owner.fieldListener.onFieldFocus(owner, hasFocus);
		}
	}

	@Override
	public void onClick(View v) {
		if (!owner.isEditable() && owner.fieldListener != null) {
			owner.fieldListener.onFieldClick(owner);
		}
	}
}
