/*
 * Retries a failed forced update through the same checkNetworkAndDownload path the resume button
 * uses.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 强制更新出错：在窗口内重新下载
 */
class RetryInstallClickListener implements View.OnClickListener {
	final UpdateManager owner;
	final UpdateInfo info;

	RetryInstallClickListener(UpdateManager owner, UpdateInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		owner.checkNetworkAndDownload(info);
	}
}
