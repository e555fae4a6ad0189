/*
 * Button handler that only dismisses the dialog it belongs to, so nothing downloaded is cleared.
 */
package com.welvaren.sdk.base.update;

import android.content.DialogInterface;

/**
 * 不清除已下载的更新
 */
class CancelClearClickListener implements DialogInterface.OnClickListener {
	final UpdateManager.ClearDownloadListener owner;

	CancelClearClickListener(UpdateManager.ClearDownloadListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
