/*
 * Data-usage warning on a mobile network: continue closes it and starts the in-window download of
 * its update; cancel and close only dismiss it.
 */
package com.welvaren.sdk.base.update;

import android.content.Context;

/**
 * 移动网络下在更新窗口内下载前的流量提醒
 */
class CellularDownloadDialog extends UpdateDialogView {
	final UpdateManager owner;
	final UpdateInfo info;

	CellularDownloadDialog(UpdateManager owner, Context context, UpdateInfo info) {
		super(context);
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onContinue() {
		getDialog().dismiss();
		owner.startDownload(info);
	}

	@Override
	public void onCancel() {
		getDialog().dismiss();
	}

	@Override
	public void onClose() {
		getDialog().dismiss();
	}
}
