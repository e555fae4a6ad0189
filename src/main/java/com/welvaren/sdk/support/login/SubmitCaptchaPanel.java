/*
 * A captcha panel whose submit button calls the owning CaptchaView's submitCaptcha().
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

class SubmitCaptchaPanel extends CaptchaPanel {
	final CaptchaView owner;

	SubmitCaptchaPanel(CaptchaView owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onSubmit() {
		owner.submitCaptcha();
	}
}
