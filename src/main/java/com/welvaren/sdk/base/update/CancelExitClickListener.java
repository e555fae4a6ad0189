/*
 * On cancel during a background download: stops the download service, closes the update dialog,
 * then unbinds from the service.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 后台下载中：停止下载并关闭窗口
 */
class CancelExitClickListener implements View.OnClickListener {
	final UpdateManager owner;

	CancelExitClickListener(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.stopDownloadService();
		owner.dismissDialog();
		owner.unbindDownloadService();
	}
}
