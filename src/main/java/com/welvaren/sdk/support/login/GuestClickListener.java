/*
 * Click handler for the guest link. It calls the account list panel listener's onGuestLogin and
 * does nothing while no listener is set.
 */
package com.welvaren.sdk.support.login;

import android.view.View;

/**
 * 帐号列表的"游客登录"链接
 */
class GuestClickListener implements View.OnClickListener {
	final AccountListPanel owner;

	GuestClickListener(AccountListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onGuestLogin();
		}
	}
}
