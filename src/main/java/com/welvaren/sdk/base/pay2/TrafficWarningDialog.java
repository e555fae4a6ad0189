package com.welvaren.sdk.base.pay2;

import android.content.Context;

import com.welvaren.sdk.base.update.UpdateDialogView;

class TrafficWarningDialog extends UpdateDialogView {
	final Context context2;
	final String url;
	final RepairPackageManager owner;
	TrafficWarningDialog(RepairPackageManager owner, Context context, Context context2, String url) {
		super(context);
		this.owner = owner;
		this.context2 = context2;
		this.url = url;
	}
	@Override
	public void onContinue() {
		owner.openUrl(context2, url);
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
