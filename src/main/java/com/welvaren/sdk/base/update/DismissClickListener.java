/*
 * Close button once the download has finished: hides the update dialog and unbinds the download
 * service without installing.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 已下载完成时的关闭按钮
 */
class DismissClickListener implements View.OnClickListener {
	final UpdateManager owner;
	final UpdateInfo info;

	DismissClickListener(UpdateManager owner, UpdateInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		owner.dismissDialog();
		owner.unbindDownloadService();
	}
}
