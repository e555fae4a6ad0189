/*
 * Row for the UnbindPhonePanel that keeps its owning panel and does nothing when clicked.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

/**
 * 显示绑定手机号的行（点击无动作）
 */
class UnbindAccountItem extends AccountItem {
	final UnbindPhonePanel owner;

	UnbindAccountItem(UnbindPhonePanel owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onClick() {
	}
}
