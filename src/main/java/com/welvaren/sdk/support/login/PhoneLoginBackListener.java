/*
 * Back handler that calls the login window's goBack and does nothing when no window is open.
 * goBack runs the default handling directly, which avoids routing back into an installed back
 * listener.
 */
package com.welvaren.sdk.support.login;

import android.view.View;

/**
 * 登录模式下手机号页面的返回：先收起键盘，再回到上一页
 */
class PhoneLoginBackListener implements View.OnClickListener {
	final PhoneLoginView owner;

	PhoneLoginBackListener(PhoneLoginView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (PageManager.getInstance().getDialog() != null) {
			PageManager.getInstance().getDialog().goBack();
		}
	}
}
