/*
 * Forwards button clicks to the owner's current callback, read at click time, and drops the click
 * when no callback is set.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final ActionButtonItem owner;
	ButtonClickListener(ActionButtonItem owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		if(owner.listener != null) {
			owner.listener.onClick();
		}
	}
}
