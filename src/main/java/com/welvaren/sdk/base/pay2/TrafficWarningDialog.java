/*
 * Dialog that startDownload shows before a download on certain network types. Continuing opens the
 * link through the manager's openUrl with the stored context; cancel and close both just dismiss
 * the dialog.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

import com.welvaren.sdk.base.update.UpdateDialogView;

class TrafficWarningDialog extends UpdateDialogView {
	final Context downloadContext;
	final String url;
	final RepairPackageManager owner;
	TrafficWarningDialog(RepairPackageManager owner, Context context, Context downloadContext, String url) {
		super(context);
		this.owner = owner;
		this.downloadContext = downloadContext;
		this.url = url;
	}
	@Override
	public void onContinue() {
		// Uses the context stored at construction, not the dialog's own context.
		owner.openUrl(downloadContext, url);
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
