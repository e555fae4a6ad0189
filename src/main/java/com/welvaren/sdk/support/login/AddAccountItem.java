/*
 * The "add another account" row; a click reaches the panel listener's onAddAccount(), or nothing
 * if no listener is set.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

/**
 * 帐号列表的"添加其它帐号"行
 */
class AddAccountItem extends AccountItem {
	final AccountListPanel owner;

	AddAccountItem(AccountListPanel owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onClick() {
		if (owner.listener != null) {
			owner.listener.onAddAccount();
		}
	}
}
