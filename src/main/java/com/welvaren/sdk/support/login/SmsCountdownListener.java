/*
 * Mirrors the SMS countdown on the page's input: each tick shows the seconds left, and the end
 * re-enables resending.
 */
package com.welvaren.sdk.support.login;

class SmsCountdownListener implements AuthController.Countdown.Listener {
	final BasePhoneView owner;

	SmsCountdownListener(BasePhoneView owner) {
		this.owner = owner;
	}

	@Override
	public void onTick(int secondsLeft) {
		owner.inputView.startCountdown(secondsLeft);
	}

	@Override
	public void onFinish() {
		owner.inputView.enableResend();
	}
}
