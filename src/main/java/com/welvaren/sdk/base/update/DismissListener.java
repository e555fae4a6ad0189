/*
 * Supplies the DialogCallback for the update dialog, and dismissing the dialog triggers no action
 * here.
 */
package com.welvaren.sdk.base.update;

import com.welvaren.sdk.base.ui.DialogFactory;

/**
 * 升级窗口Dismiss事件监听
 */
class DismissListener implements DialogFactory.DialogCallback {
	
	final UpdateManager manager;
	
	DismissListener(UpdateManager manager){
		this.manager = manager;
	}	
	
	@Override
	public void onDismiss() {
		// 无需处理
	}
}
