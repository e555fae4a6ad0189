/*
 * Runs on the UI thread and closes the helper's dialog if it exists and is showing. The dialog
 * object is kept, so a later show reuses it. Errors while closing are swallowed.
 */
package com.welvaren.sdk.base.pay2;

class DismissLoadingRunnable implements Runnable {
	final LoadingDialogHelper owner;
	DismissLoadingRunnable(LoadingDialogHelper owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		if (owner.loadingDialog != null) {
			try {
				if (owner.loadingDialog.isShowing()) {
					owner.loadingDialog.dismiss();
				}
			} catch (Exception e) {
				// 忽略关闭失败
			}
		}
	}
}
