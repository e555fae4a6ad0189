/*
 * A row in the account list that, when tapped, passes its tagged user name to the owning panel's
 * listener; nothing happens if the name is empty or no listener is set.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.base.util.StringUtils;

class AccountListItem extends AccountItem {
	final AccountListPanel owner;

	AccountListItem(AccountListPanel owner,Context context) {
		super(context);
		this.owner = owner;
	}
	
	@Override
	public void onClick() {
		String userName = (String) getTag();
		if (!StringUtils.isEmptyOrNull(userName)) {
			if (owner.listener != null) {
				owner.listener.onAccountSelected(userName);
			}
		}
	}
}
