/*
 * Dialog callback for the forced-update window: a back press shows the exit confirmation for this
 * update instead of closing.
 */
package com.welvaren.sdk.base.update;

import com.welvaren.sdk.base.ui.DialogFactory;

/**
 * 强制更新窗口：返回键时确认是否退出更新
 */
class UpdateCallback implements DialogFactory.DialogCallback {
	final UpdateManager owner;
	final UpdateInfo info;

	UpdateCallback(UpdateManager owner, UpdateInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onBackPressed() {
		owner.showExitPrompt(info);
	}
}
