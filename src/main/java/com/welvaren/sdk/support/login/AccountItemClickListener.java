/*
 * Sends a click on the row layout to the AccountItem's overridable onClick().
 */
package com.welvaren.sdk.support.login;

import android.view.View;

class AccountItemClickListener implements View.OnClickListener {
	final AccountItem owner;

	AccountItemClickListener(AccountItem owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onClick();
	}
}
