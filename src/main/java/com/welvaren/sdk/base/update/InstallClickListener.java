/*
 * Opens the downloaded package with ACTION_VIEW, using UpdateFileProvider's content URI and the
 * package archive MIME type.
 */
package com.welvaren.sdk.base.update;

import android.content.Intent;
import android.view.View;

/**
 * 已下载完成：打开系统安装程序安装新版本
 */
class InstallClickListener implements View.OnClickListener {
	final UpdateManager owner;
	final UpdateInfo info;

	InstallClickListener(UpdateManager owner, UpdateInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(UpdateFileProvider.getUri(owner.context, info), "application/vnd.android.package-archive");
			// NEW_TASK lets a non-Activity context start the intent, and the read grant lets the
			// installer open the URI.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			owner.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
