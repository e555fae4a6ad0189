/*
 * Prompt during a forced-update download: continue dismisses it and runs the install handler only
 * when the package is already downloaded; otherwise the download is left as it is. Cancel and
 * close only dismiss it.
 */
package com.welvaren.sdk.base.update;

import android.content.Context;

/**
 * 强制更新下载中点击按钮时的提示：已下载完成则安装，否则继续下载
 */
class InstallPromptDialog extends UpdateDialogView {
	final UpdateManager owner;
	final boolean downloaded;
	final UpdateInfo info;

	InstallPromptDialog(UpdateManager owner, Context context, boolean downloaded, UpdateInfo info) {
		super(context);
		this.owner = owner;
		this.downloaded = downloaded;
		this.info = info;
	}

	@Override
	public void onContinue() {
		getDialog().dismiss();
		if (downloaded) {
			new InstallClickListener(owner, info).onClick(null);
		}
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
