/*
 * When the login dialog closes, releases it and clears PageManager's reference, then calls
 * LoginManager.onLoginClosed() even if no dialog was held.
 */
package com.welvaren.sdk.support.login;

import android.content.DialogInterface;

import com.welvaren.sdk.base.login.LoginManager;

class LoginDismissListener implements DialogInterface.OnDismissListener {
	final PageManager owner;

	LoginDismissListener(PageManager owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (owner.dialog != null) {
			owner.dialog.release();
			owner.dialog = null;
		}
		LoginManager.getInstance().onLoginClosed();
	}
}
