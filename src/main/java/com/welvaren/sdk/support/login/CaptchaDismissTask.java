/*
 * Runnable that calls onCaptchaVerified on the login window's current page when the window is open
 * and that page is a BasePhoneView. Otherwise it does nothing.
 */
package com.welvaren.sdk.support.login;

import com.welvaren.sdk.support.PageView;

/**
 * 图形验证码通过、回到手机号页面之后：提示输入新的短信验证码，并重新显示倒计时
 */
class CaptchaDismissTask implements Runnable {
	final CaptchaView owner;

	CaptchaDismissTask(CaptchaView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (PageManager.getInstance().getDialog() != null) {
			PageView page = PageManager.getInstance().getDialog().currentPage();
			if (page instanceof BasePhoneView) {
				((BasePhoneView) page).onCaptchaVerified();
			}
		}
	}
}
