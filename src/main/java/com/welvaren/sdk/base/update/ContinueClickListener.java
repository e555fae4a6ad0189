/*
 * Closes the update dialog and unbinds from the service without calling stopDownloadService, so
 * the download is not stopped here.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 后台下载中：关闭窗口，下载继续
 */
class ContinueClickListener implements View.OnClickListener {
	final UpdateManager owner;

	ContinueClickListener(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismissDialog();
		owner.unbindDownloadService();
	}
}
