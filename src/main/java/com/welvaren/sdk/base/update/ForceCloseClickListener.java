/*
 * On click, asks UpdateManager to show its exit prompt for the same UpdateInfo the close button
 * was built with.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 强制更新窗口的关闭按钮：确认是否退出更新
 */
class ForceCloseClickListener implements View.OnClickListener {
	final UpdateManager owner;
	final UpdateInfo info;

	ForceCloseClickListener(UpdateManager owner, UpdateInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		owner.showExitPrompt(info);
	}
}
