/*
 * Routes clicks from the logout panel's three buttons to the panel's listener by comparing the
 * clicked view with each button field; clicks are dropped while no listener is set.
 */
package com.welvaren.sdk.support.login;

import android.view.View;

/**
 * 注销面板的事件监听器
 *
 */
class LogoutClickListener implements View.OnClickListener {
	final LogoutPanel panel;
	
	LogoutClickListener(LogoutPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View view) {
		if (view == panel.switchPhoneButton) {
			if (panel.listener != null) {
				panel.listener.onChangePhone();
			}
		} else if (view == panel.bindPhoneButton) {
			if (panel.listener != null) {
				panel.listener.onBindPhone();
			}
		} else if (view == panel.logoutButton) {
			if (panel.listener != null) {
				panel.listener.onLogout();
			}
		} 
	}
}
