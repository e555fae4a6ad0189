/*
 * Releases the manager's current panel when a dialog closes, unless that panel's own dialog is
 * still on screen.
 */
package com.welvaren.sdk.support;

import android.content.DialogInterface;

/**
 * 小助手窗口关闭时释放当前面板。
 * 打开新面板时旧面板已关闭并释放，它的关闭消息晚到：新面板仍在显示，不能释放。
 */
class DismissListener implements DialogInterface.OnDismissListener {
	final SupportPanelManager manager;

	DismissListener(SupportPanelManager manager) {
		this.manager = manager;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		BaseSupportPage current = manager.getCurrentDialog();
		// Release only when the current page has no controller, no dialog, or a dialog no longer
		// showing; a late dismiss from a replaced panel finds the new one showing and leaves it.
		if (current != null && (current.controller == null || current.controller.dialog == null
				|| !current.controller.dialog.isShowing())) {
			manager.dismissCurrent();
		}
	}
}
