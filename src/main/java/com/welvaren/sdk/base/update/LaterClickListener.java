/*
 * Postpones a normal update: closes the update dialog and unbinds the download service without
 * starting a download.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 普通更新：稍后再更新，关闭窗口
 */
class LaterClickListener implements View.OnClickListener {
	final UpdateManager owner;

	LaterClickListener(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismissDialog();
		owner.unbindDownloadService();
	}
}
