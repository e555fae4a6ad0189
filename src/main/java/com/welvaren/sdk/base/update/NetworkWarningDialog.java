/*
 * Data-usage warning before a background download. Continue asks the owner to bind the download
 * service for this update, then closes the update window and unbinds; cancel and close only
 * dismiss the warning.
 */
package com.welvaren.sdk.base.update;

import android.content.Context;

/**
 * 移动网络下交给后台服务下载前的流量提醒
 */
class NetworkWarningDialog extends UpdateDialogView {
	final UpdateManager owner;
	final UpdateInfo info;

	NetworkWarningDialog(UpdateManager owner, Context context, UpdateInfo info) {
		super(context);
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onContinue() {
		getDialog().dismiss();
		owner.bindDownloadIfReady(info);
		owner.dismissDialog();
		owner.unbindDownloadService();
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
