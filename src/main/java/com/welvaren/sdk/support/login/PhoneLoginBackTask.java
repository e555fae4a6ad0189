/*
 * Runnable that installs the owner's backListener on the login window only if the owner is still
 * the current page when the task runs. A page the user has already left therefore cannot take over
 * back handling.
 */
package com.welvaren.sdk.support.login;

/**
 * 手机号页面显示后接管登录窗口的返回（离开页面时onHide取消）
 */
class PhoneLoginBackTask implements Runnable {
	final PhoneLoginView owner;

	PhoneLoginBackTask(PhoneLoginView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (PageManager.getInstance().getDialog() != null && PageManager.getInstance().getDialog().currentPage() == owner) {
			PageManager.getInstance().getDialog().setBackClickListener(owner.backListener);
		}
	}
}
