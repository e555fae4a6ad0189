/*
 * Exit confirmation for a forced update. It keeps whether the package is already downloaded and
 * the download state from before the prompt. Continue installs a downloaded package, otherwise
 * resumes; close only resumes; exit closes both dialogs and reports a failed version check to the
 * listener.
 */
package com.welvaren.sdk.base.update;

import android.content.Context;

/**
 * 强制更新时关闭窗口的确认：继续则安装或恢复下载，关闭提示则恢复下载，退出则关闭更新窗口并告知游戏未完成更新
 */
class ExitConfirmDialog extends UpdateDialogView {
	final UpdateManager owner;
	final boolean downloaded;
	final UpdateInfo info;
	final int previousState;

	ExitConfirmDialog(UpdateManager owner, Context context, boolean downloaded, UpdateInfo info, int previousState) {
		super(context);
		this.owner = owner;
		this.downloaded = downloaded;
		this.info = info;
		this.previousState = previousState;
	}

	@Override
	public void onContinue() {
		getDialog().dismiss();
		if (downloaded) {
			new InstallClickListener(owner, info).onClick(null);
		} else {
			resume();
		}
	}

	/** 退出提示前暂停了下载，回到更新时恢复 */
	void resume() {
		// Restarts only if a download was running before the prompt; for any other earlier state
		// nothing is started.
		if (previousState == UpdateManager.STATE_DOWNLOADING) {
			owner.startDownload(info);
		}
	}

	@Override
	public void onCancel() {
		getDialog().dismiss();
		owner.dismissDialog();
		// The listener can be null, so the failure is reported only when one is set.
		if (owner.listener != null) {
			owner.listener.onCheckVersionFailure();
		}
	}

	@Override
	public void onClose() {
		getDialog().dismiss();
		resume();
	}
}
