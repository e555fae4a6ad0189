/*
 * Each action first removes the loading state and cancels the countdown, then acts. A picked
 * account is selected and logged in through the presenter, guest login goes to the presenter, and
 * add account opens phone login with no bound phone.
 */
package com.welvaren.sdk.support.login;

/**
 * 帐号列表的点击：选中帐号登录、游客登录、添加其它帐号（手机号登录页）；都先停止自动登录的倒计时
 */
class AccountListHandler implements AccountListPanel.AccountListListener {
	final AccountLoginView owner;

	AccountListHandler(AccountLoginView owner) {
		this.owner = owner;
	}

	@Override
	public void onAccountSelected(String userName) {
		owner.removeLoading();
		owner.cancelCountdown();
		owner.selectAccount(userName);
		((AccountLoginPresenter) owner.getPresenter()).login(owner.context, userName);
	}

	@Override
	public void onGuestLogin() {
		owner.removeLoading();
		owner.cancelCountdown();
		((AccountLoginPresenter) owner.getPresenter()).guestLogin(owner.context);
	}

	@Override
	public void onAddAccount() {
		owner.removeLoading();
		owner.cancelCountdown();
		owner.onNeedPhoneLogin("");
	}
}
