package com.welvaren.sdk.support.login;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 实名提示中的"（点击填写）"：点击时完善实名。
 * LogoutListener的实现（AccountSetListener）在onClose()中打开实名认证，故调用它。
 */
class AgreementSpan extends ClickableSpan {
	final LogoutPanel panel;

	AgreementSpan(LogoutPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View widget) {
		if (panel.listener != null) {
			panel.listener.onClose();
		}
	}
}
