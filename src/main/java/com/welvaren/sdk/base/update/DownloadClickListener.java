/*
 * Starts a normal update by handing the update info to the owner's checkNetworkAndBind.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 普通更新：交给后台服务下载
 */
class DownloadClickListener implements View.OnClickListener {
	final UpdateManager owner;
	final UpdateInfo info;

	DownloadClickListener(UpdateManager owner, UpdateInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		owner.checkNetworkAndBind(info);
	}
}
