/*
 * Forwards title-bar clicks to the page: back runs the page's back handling, and close uses the
 * page's custom close listener if one is set, otherwise dismissing.
 */
package com.welvaren.sdk.support;

import android.view.View;

class TitleBarEventHandler implements TitleBarView.TitleBarListener {
	final BaseSupportPage page;
	
	TitleBarEventHandler(BaseSupportPage page) {
		this.page = page;
	}
	
	@Override
	public void onBackClick() {
		page.onBackPressed();
	}
	
	@Override
	public void onCloseClick(View sender) {
		if(page.closeListener != null) {
			page.closeListener.onClick(sender);
		}else
			page.dismiss();
	}
}
