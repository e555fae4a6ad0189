/*
 * Account row on the settings page whose click calls the panel listener's onSwitchAccount, and
 * does nothing while no listener is set.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

/**
 * 帐号设置页的帐号行（"切换"）：点击时切换帐号。
 */
class AccountSwitchItem extends AccountItem {
	final LogoutPanel panel;

	AccountSwitchItem(LogoutPanel panel, Context context) {
		super(context);
		this.panel = panel;
	}

	@Override
	public void onClick() {
		if (panel.listener != null) {
			panel.listener.onSwitchAccount();
		}
	}
}
