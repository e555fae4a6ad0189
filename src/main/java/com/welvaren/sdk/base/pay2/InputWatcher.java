/*
 * Forwards each finished text change of a recharge input to its listener, and turns focus changes
 * into focus events plus an onInputDone call with the current text whenever focus is lost.
 */
package com.welvaren.sdk.base.pay2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 充值页输入框的内容与焦点变化：转给输入框的监听，失去焦点时视为输入完成
 */
class InputWatcher implements TextWatcher, View.OnFocusChangeListener {
	final InputItemView owner;

	InputWatcher(InputItemView owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (owner.listener != null) {
			owner.listener.onInputChanged(owner);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The item's own focus state is updated even when no listener is set.
		owner.onFocusChanged(hasFocus);
		if (owner.listener != null) {
			owner.listener.onInputFocus(owner, hasFocus);
			if (!hasFocus) {
				owner.listener.onInputDone(owner, owner.getText());
			}
		}
	}
}
