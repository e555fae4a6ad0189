/*
 * Clickable span in the real-name tip. It calls the panel listener's onRealNameClick and does
 * nothing while no listener is set.
 */
package com.welvaren.sdk.support.login;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 实名提示中的"（点击填写）"：点击时完善实名。
 */
class RealNameSpan extends ClickableSpan {
	final LogoutPanel panel;

	RealNameSpan(LogoutPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View widget) {
		if (panel.listener != null) {
			panel.listener.onRealNameClick();
		}
	}
}
