/*
 * Handles the dialog's back callback by stepping back within the page when canGoBack allows, and
 * otherwise dismissing the whole dialog.
 */
package com.welvaren.sdk.support;

import com.welvaren.sdk.base.ui.DialogFactory;

class BackPressHandler implements DialogFactory.DialogCallback{
	final BaseSupportPage page;
	
	BackPressHandler(BaseSupportPage page) {
		this.page = page;
	}
	@Override
	public void onBackPressed() {
		//根据情况进行返回或者关闭窗口
		if(page.canGoBack()) {
			page.onBackPressed();
		}
		else
			page.dismiss();
	}
}
