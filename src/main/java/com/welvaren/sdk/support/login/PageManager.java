/*
 * Singleton that holds the one open login window. showLogin picks the first page from the saved
 * accounts. showPage pushes a page onto the open window, or creates a KeyboardDialogView titled
 * with the page tag and a LoginDialog with a LoginDismissListener on this manager, then pushes the
 * page and shows the window.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.base.db.AccountStore;
import com.welvaren.sdk.support.BaseSupportPage;
import com.welvaren.sdk.support.KeyboardDialogView;
import com.welvaren.sdk.support.PageView;

/**
 * 登录窗口的管理：打开窗口（本机有保存的帐号时首页为帐号列表，否则为手机号登录），关闭后释放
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

	/**
	 * Returns the same window as getDialog, typed as its base page class.
	 */
	public BaseSupportPage getCurrentPage() {
		return dialog;
	}

	/**
	 * 打开登录窗口（已打开时不再打开）
	 */
	public void showLogin(Context context) {
		// Any further call while a window is open does nothing, even if a different first page
		// would be chosen now.
		if (dialog != null) {
			return;
		}
		PageView page;
		// A device with no saved accounts starts on phone login; otherwise it starts on the
		// account list.
		if (AccountStore.getAccounts(context).isEmpty()) {
			page = new PhoneLoginView(context, PhoneLoginView.MODE_PHONE, "", true);
		} else {
			page = new AccountLoginView(context, AccountLoginPresenter.MODE_PHONE);
		}
		page.setTag("帐号登录");
		showPage(context, page);
	}

	/**
	 * 在登录窗口中打开页面（如绑定、更换绑定手机号），窗口未打开时先打开；标题为页面的tag
	 */
	public void showPage(Context context, PageView page) {
		// With a window already open, the page is pushed onto it and the window title stays
		// unchanged.
		if (dialog != null) {
			dialog.showPage(page, false);
			return;
		}
		// The page tag must be a String, as the cast requires, and it becomes the window title.
		KeyboardDialogView view = new KeyboardDialogView(context, (String) page.getTag(), false, false);
		dialog = new LoginDialog(context, view, new LoginDismissListener(this));
		// The first page is pushed before show, so the window opens with content.
		dialog.showPage(page, false);
		dialog.show();
	}
}
