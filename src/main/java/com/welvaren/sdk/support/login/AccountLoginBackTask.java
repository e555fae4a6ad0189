/*
 * Installs the page's backListener on the dialog only if the dialog exists and this page is still
 * on top, so a late run after leaving changes nothing.
 */
package com.welvaren.sdk.support.login;

/**
 * 帐号列表页显示后接管登录窗口的返回（离开页面时onHide取消）
 */
class AccountLoginBackTask implements Runnable {
	final AccountLoginView owner;

	AccountLoginBackTask(AccountLoginView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (PageManager.getInstance().getDialog() != null && PageManager.getInstance().getDialog().currentPage() == owner) {
			PageManager.getInstance().getDialog().setBackClickListener(owner.backListener);
		}
	}
}
