/*
 * On click, calls goBack on the dialog that PageManager holds; with no dialog, the click does
 * nothing.
 */
package com.welvaren.sdk.support.login;

import android.view.View;

/**
 * 帐号列表页的返回：先收起键盘，再回到上一页
 */
class AccountLoginBackListener implements View.OnClickListener {
	final AccountLoginView owner;

	AccountLoginBackListener(AccountLoginView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (PageManager.getInstance().getDialog() != null) {
			PageManager.getInstance().getDialog().goBack();
		}
	}
}
