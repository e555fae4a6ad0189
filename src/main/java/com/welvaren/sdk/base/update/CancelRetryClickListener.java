/*
 * Closes the update dialog and unbinds the download service without starting another download
 * attempt.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 普通更新出错：不再重试，关闭窗口
 */
class CancelRetryClickListener implements View.OnClickListener {
	final UpdateManager owner;

	CancelRetryClickListener(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismissDialog();
		owner.unbindDownloadService();
	}
}
