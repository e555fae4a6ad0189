/*
 * Carries one web call (return, close or real-name check) to run later against an AccountDialog
 * callback.
 */
package com.welvaren.sdk.support;

import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.core.RealNameConfig;
import com.lanvelor.common.realname.core.RealNameConfigManager;

/**
 * 在主线程执行帐号中心网页的调用：返回、关闭、实名认证（结果交给RealNameRefreshCallback）
 */
class WebActionTask implements Runnable {
	static final int RETURN = 1;
	static final int CLOSE = 2;
	static final int REAL_NAME = 3;
	final AccountDialog.Callback owner;
	final int action;

	WebActionTask(AccountDialog.Callback owner, int action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void run() {
		// Dropped silently when the web callback or the dialog context is gone; an action value
		// other than the three constants also does nothing.
		if (owner.webCallback == null || owner.dialog.context == null) {
			return;
		}
		if (action == RETURN) {
			owner.webCallback.onReturn();
		} else if (action == CLOSE) {
			owner.webCallback.onClose();
		} else if (action == REAL_NAME) {
			RealNameConfig config = RealNameConfigManager.getInstance().getConfig();
			// With no loaded config the initialization value passed is 0; the dialog's result goes
			// to RealNameRefreshCallback.
			RealNameManager.getInstance().showRealNameDialog(owner.dialog.context, config == null ? 0 : config.initialization, "sdk", 0,
					new RealNameRefreshCallback(owner));
		}
	}
}
