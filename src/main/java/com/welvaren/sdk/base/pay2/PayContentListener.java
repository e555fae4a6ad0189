/*
 * Handles the header's back, phone and help buttons for a PayContent. Back closes the topmost
 * layer in a fixed priority: loading (also closing an open coupon panel), help, web page, coupon
 * panel; only when none is shown does it call the finish listener, if set. Phone strips the header
 * phone text to digits and dials it; help toggles the help page.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.PhoneUtils;
import com.welvaren.sdk.base.util.StringUtils;

class PayContentListener implements HeaderView.OnHeaderClickListener {
	
	final PayContent content;
	
	PayContentListener(PayContent content) {
		this.content = content;
	}
	
	@Override
	public void onBackClick() {
		if(content.isLoadingShown()) {
			content.hideLoading();
			if(content.isCouponShown()) {
				content.hideCouponPanel();
			}
		} else if(content.isHelpShown()) {
			//如果帮助页面正常显示，则隐藏帮助页面
			content.hideHelp();
		} else if(content.isWebShown()) {
			//如果web界面出现，则隐藏web页面
			content.hideWeb();
		} else if(content.isCouponShown()) {
			//代金券面板
			content.hideCouponPanel();
		} else if(content.onFinishListener != null) {
			content.onFinishListener.onFinish();
		}
	}

	@Override
	public void onPhoneClick() {
		String phoneText = content.headerView.getPhoneView().getText().toString();
		phoneText = StringUtils.extractDigits(phoneText);
		PhoneUtils.dialPhone(content.getContext(), phoneText);
	}

	@Override
	public void onHelpClick() {
		if(content.isHelpShown()) {
			content.hideHelp();
		} else {
			//显示帮助页面
			content.showHelp();
		}
	}

}
