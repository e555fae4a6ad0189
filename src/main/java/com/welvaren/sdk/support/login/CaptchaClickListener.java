/*
 * Shared by the submit button and the captcha image: the submit button submits, any other view
 * reloads the captcha.
 */
package com.welvaren.sdk.support.login;

import android.view.View;

class CaptchaClickListener implements View.OnClickListener {
	final CaptchaPanel owner;

	CaptchaClickListener(CaptchaPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v == owner.submitButton) {
			owner.onSubmit();
		} else {
			// 点击验证码图片（或加载失败后的"重新获取验证码"）时重新加载
			owner.refreshCaptcha();
		}
	}
}
