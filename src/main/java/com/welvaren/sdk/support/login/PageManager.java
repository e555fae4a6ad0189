package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.support.BaseSupportPage;
import com.welvaren.sdk.support.KeyboardDialogView;

/**
 * 登录窗口的管理：打开窗口（首页为手机号登录），关闭后释放
 */
public class PageManager {
	private static PageManager instance;
	LoginDialog dialog;

	public static synchronized PageManager getInstance() {
		if (instance == null) {
			instance = new PageManager();
		}
		return instance;
	}

	/** 打开的登录窗口，没有时为null */
	public LoginDialog getDialog() {
		return dialog;
	}

	public BaseSupportPage getCurrentPage() {
		return dialog;
	}

	/**
	 * 打开登录窗口（已打开时不再打开）
	 */
	public void showLogin(Context context) {
		if (dialog != null) {
			return;
		}
		KeyboardDialogView view = new KeyboardDialogView(context, "帐号登录", false, false);
		dialog = new LoginDialog(context, view, new LoginDismissListener(this));
		PhoneLoginView page = new PhoneLoginView(context, PhoneLoginView.MODE_PHONE, "", true);
		page.setTag("帐号登录");
		dialog.showPage(page, false);
		dialog.showTitleBar();
	}
}
