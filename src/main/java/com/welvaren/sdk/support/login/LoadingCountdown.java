/*
 * Countdown for auto login. Each tick resets the loading message. On finish it clears the owner's
 * timer reference, removes the loading view, and asks the AccountLoginPresenter to log in the
 * stored userName.
 */
package com.welvaren.sdk.support.login;

import android.os.CountDownTimer;

/**
 * 自动登录的倒计时：结束时登录该帐号
 */
class LoadingCountdown extends CountDownTimer {
	final AccountLoginView owner;
	final String userName;

	LoadingCountdown(AccountLoginView owner, long millis, long interval, String userName) {
		super(millis, interval);
		this.owner = owner;
		this.userName = userName;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		owner.countdownLoading.setMessage("登录中...");
	}

	@Override
	public void onFinish() {
		// The reference is cleared before login starts, so the owner no longer treats the
		// countdown as running.
		owner.countdownTimer = null;
		owner.removeLoading();
		((AccountLoginPresenter) owner.getPresenter()).login(owner.context, userName);
	}
}
