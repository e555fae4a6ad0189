/*
 * Login window that stacks pages. A back listener set with setBackClickListener takes over both
 * the back key and the back arrow, while goBack keeps the default handling reachable.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.welvaren.sdk.support.BaseSupportPage;
import com.welvaren.sdk.support.KeyboardDialogView;
import com.welvaren.sdk.support.PageView;

/**
 * 登录窗口：登录各页面在其中入栈出栈
 */
public class LoginDialog extends BaseSupportPage {
	private View.OnClickListener backClickListener;

	public LoginDialog(Context ctx, KeyboardDialogView controller, DialogInterface.OnDismissListener listener) {
		super(ctx, controller, listener);
	}

	/**
	 * Pages are pushed on the window's stack, and animate is passed through to control the
	 * transition.
	 */
	public void showPage(PageView page, boolean animate) {
		pushPage(page, animate);
	}

	public void close() {
		dismiss();
	}

	/** 默认的返回：先收起键盘，再回到上一页 */
	public void goBack() {
		// This calls the parent handler directly, so it skips any installed back listener. An
		// installed listener can therefore use goBack without being called again.
		super.onBackPressed();
	}

	/** 设置后，返回箭头和返回键交给它处理 */
	public void setBackClickListener(View.OnClickListener listener) {
		backClickListener = listener;
	}

	@Override
	public void onBackPressed() {
		if (backClickListener != null) {
			// The listener receives a null View, so it must not rely on its argument.
			backClickListener.onClick(null);
		} else {
			super.onBackPressed();
		}
	}
}
