/*
 * AccountLoginPresenter calls these methods. showAccounts gets user names in saved order, newest
 * first, and onAutoLoginCountdown gets the seconds left and the account about to be logged in.
 */
package com.welvaren.sdk.support.login;

import com.welvaren.sdk.support.BaseView;

import java.util.ArrayList;

/**
 * 已保存帐号的登录页
 */
public interface AccountLoginContract extends BaseView {
	/** 游客登录失败 */
	void showRequestError(String msg);

	/** 帐号登录失败 */
	void showLoginError(String msg);

	/** 帐号的令牌已失效：改用手机号验证码登录（bindPhone为帐号绑定的手机号） */
	void onNeedPhoneLogin(String bindPhone);

	/** 帐号登录成功 */
	void onLoginSuccess();

	/** 游客登录成功 */
	void onLoginFinished();

	/** 显示游客登录链接 */
	void showGuestLogin();

	void showLoggingIn();

	void showAccounts(ArrayList userNames);

	void onAutoLoginCountdown(int leftSeconds, String userName);

	void selectAccount(String userName);

	void showGuestName(String userName);
}
