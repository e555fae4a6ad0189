/*
 * Forwards a click on the reload button to the owner's onReload(), whichever view was clicked.
 */
package com.welvaren.sdk.support;

import android.view.View;

import com.welvaren.sdk.base.ui.ActionCallback;

/**
 * 网页错误页的"重新获取"按钮
 */
class ReloadClickListener implements View.OnClickListener {
	final ActionCallback owner;

	ReloadClickListener(ActionCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.onReload();
	}
}
