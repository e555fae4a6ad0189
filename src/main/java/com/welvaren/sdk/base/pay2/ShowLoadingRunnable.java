/*
 * Runs on the UI thread. It creates the helper's dialog on first use and shows it if it is not
 * already showing; exceptions from show are printed, not thrown.
 */
package com.welvaren.sdk.base.pay2;

class ShowLoadingRunnable implements Runnable {
	final LoadingDialogHelper owner;
	ShowLoadingRunnable(LoadingDialogHelper owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		if (owner.loadingDialog == null) {
			owner.loadingDialog = owner.new LoadingDialog(owner.activity);
		}
		try {
			if (!owner.loadingDialog.isShowing()) {
				owner.loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
