/*
 * Dispatches header clicks to the header's listener by comparing the clicked view by identity with
 * the back, phone and help views; other views and a missing listener are ignored.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

/**
 * 顶栏按钮的点击：转给顶栏的监听
 */
class HeaderClickListener implements View.OnClickListener {
	final HeaderView owner;

	HeaderClickListener(HeaderView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener == null) {
			return;
		}
		if (v == owner.backButton) {
			owner.listener.onBackClick();
		} else if (v == owner.phoneView) {
			owner.listener.onPhoneClick();
		} else if (v == owner.helpButton) {
			owner.listener.onHelpClick();
		}
	}
}
