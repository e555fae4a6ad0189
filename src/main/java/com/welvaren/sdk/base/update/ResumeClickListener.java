/*
 * Passes the update info to the owner's checkNetworkAndDownload, which runs the download inside
 * the update window.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 强制更新：在窗口内下载（有临时文件时断点续传）
 */
class ResumeClickListener implements View.OnClickListener {
	final UpdateManager owner;
	final UpdateInfo info;

	ResumeClickListener(UpdateManager owner, UpdateInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		owner.checkNetworkAndDownload(info);
	}
}
