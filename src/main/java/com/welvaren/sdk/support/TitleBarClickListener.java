/*
 * One click listener shared by both title-bar buttons; it tells them apart by identity and
 * forwards to the bar's listener, ignoring clicks while no listener is set.
 */
package com.welvaren.sdk.support;

import android.view.View;

class TitleBarClickListener implements View.OnClickListener {
	private final TitleBarView titleBar;
	
	TitleBarClickListener(TitleBarView titleBar) {
		this.titleBar = titleBar;
	}
	@Override
	public void onClick(View sender) {
		if(titleBar.listener != null) {
			if(sender == titleBar.backButton) {
				titleBar.listener.onBackClick();
			}
			else if(sender == titleBar.closeButton) {
				titleBar.listener.onCloseClick(sender);
			}
		}
	}
}
