/*
 * Retries a failed normal update through the same checkNetworkAndBind path the first download
 * button uses.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 普通更新出错：重新交给后台服务下载
 */
class RetryClickListener implements View.OnClickListener {
	final UpdateManager owner;
	final UpdateInfo info;

	RetryClickListener(UpdateManager owner, UpdateInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		owner.checkNetworkAndBind(info);
	}
}
