package com.welvaren.sdk.support.login;

import android.view.View;

/**
 * "其他帐号登录"：打开空白的手机号登录页面
 */
class OtherLoginClickListener implements View.OnClickListener {
	final PhoneLoginView owner;

	OtherLoginClickListener(PhoneLoginView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Does nothing when no login dialog is open.
		if (PageManager.getInstance().getDialog() != null) {
			// Reuses the current presenter's mode with an empty phone, so the new page starts
			// blank.
			PhoneLoginView page = new PhoneLoginView(owner.context, ((LoginPresenter) owner.getPresenter()).getMode(), "", true);
			page.setTag("帐号登录");
			PageManager.getInstance().getDialog().showPage(page, false);
		}
	}
}
