/*
 * Click handler in a forced-update window that asks the owner to show the install prompt for its
 * update.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 强制更新下载中：提示等待下载完成
 */
class InstallPromptClickListener implements View.OnClickListener {
	final UpdateManager owner;
	final UpdateInfo info;

	InstallPromptClickListener(UpdateManager owner, UpdateInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		owner.showInstallPrompt(info);
	}
}
