/*
 * loadAccounts reads the saved accounts and must run before loadGuest, checkAutoLogin and login,
 * which all work on that list. login and guestLogin show the logging-in state and call
 * AuthController. Both results come back to onLoginResult, where a null userName marks a guest
 * login.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.base.db.AccountStore;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.support.BaseModel;
import com.welvaren.sdk.support.ModelPresenter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 本机保存的帐号登录：帐号列表、游客登录，游戏打开的登录窗口倒计时后自动登录最近的帐号
 */
public class AccountLoginPresenter extends ModelPresenter {
	/** 游戏打开的登录窗口（自动登录） */
	public static int MODE_PHONE = PhoneLoginView.MODE_PHONE;
	/** 切换帐号 */
	public static int MODE_ACCOUNT = PhoneLoginView.MODE_ACCOUNT;
	/** 自动登录前的秒数 */
	static final int AUTO_LOGIN_SECONDS = 3;

	/**
	 * Compared only against MODE_PHONE; any other value turns off auto login.
	 */
	private int mode;
	/** 保存的帐号（AccountInfo），最近登录的在前 */
	private ArrayList accounts = new ArrayList();

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void loadAccounts(Context context) {
		accounts = AccountStore.getAccounts(context);
		ArrayList userNames = new ArrayList();
		for (Iterator it = accounts.iterator(); it.hasNext();) {
			userNames.add(((AccountInfo) it.next()).userName);
		}
		if (getView() != null) {
			((AccountLoginContract) getView()).showAccounts(userNames);
		}
	}

	/** 本机有游客帐号时标出它，否则显示游客登录链接 */
	public void loadGuest() {
		AccountLoginContract view = (AccountLoginContract) getView();
		if (view == null) {
			return;
		}
		for (Iterator it = accounts.iterator(); it.hasNext();) {
			AccountInfo account = (AccountInfo) it.next();
			if (account.bindTemp) {
				view.showGuestName(account.userName);
				return;
			}
		}
		view.showGuestLogin();
	}

	public void checkAutoLogin(Context context) {
		AccountLoginContract view = (AccountLoginContract) getView();
		// Auto login needs MODE_PHONE, at least one account and an attached view. It picks index
		// 0, the newest account, and starts a 3 second countdown.
		if (mode != MODE_PHONE || accounts.isEmpty() || view == null) {
			return;
		}
		String userName = ((AccountInfo) accounts.get(0)).userName;
		view.selectAccount(userName);
		view.onAutoLoginCountdown(AUTO_LOGIN_SECONDS, userName);
	}

	public void login(Context context, String userName) {
		String token = "";
		for (Iterator it = accounts.iterator(); it.hasNext();) {
			AccountInfo account = (AccountInfo) it.next();
			// With no break, the last account with this name supplies the token; an unknown name
			// sends an empty token.
			if (account.userName.equals(userName)) {
				token = account.token;
			}
		}
		if (getView() != null) {
			((AccountLoginContract) getView()).showLoggingIn();
		}
		((AuthController) getModel()).accountLogin(context, userName, token, new AccountLoginCallback(this, context, userName));
	}

	public void guestLogin(Context context) {
		if (getView() != null) {
			((AccountLoginContract) getView()).showLoggingIn();
		}
		((AuthController) getModel()).guestLogin(context, new AccountLoginCallback(this, context, null));
	}

	/**
	 * @param userName 登录的保存帐号，游客登录时为null
	 */
	final void onLoginResult(Context context, String userName, Object result) {
		AccountLoginContract view = (AccountLoginContract) getView();
		if (result instanceof JSONObject) {
			JSONObject data = (JSONObject) result;
			// optInt gives 0 when "expired" is missing. A value of 1 sends the view to phone login
			// with the bound phone and saves nothing.
			if (data.optInt("expired") == 1) {
				if (view != null) {
					view.onNeedPhoneLogin(AccountStore.getBoundPhone(context, userName));
				}
				return;
			}
			AccountInfo account = new AccountInfo();
			account.token = data.optString("token");
			account.userName = data.optString("user_name");
			// Example: {"token":"t","user_name":"u","temp":1,"phone":"p"} saves account u with
			// bindTemp true and passes "p" as the phone.
			account.bindTemp = data.optInt("temp") == 1;
			LoginManager.getInstance().onLoginSuccess(context, account, data.optString("phone"));
			// The userName argument, not the reply, chooses the callback: non-null means an
			// account login, and null means a guest login.
			if (view != null && userName != null) {
				view.onLoginSuccess();
			} else if (view != null) {
				view.onLoginFinished();
			}
		} else if (view != null && userName != null) {
			// Non-JSON results are error text; a null result shows as "null".
			view.showLoginError("" + result);
		} else if (view != null) {
			view.showRequestError("" + result);
		}
	}

	@Override
	public BaseModel createModel() {
		return new AuthController();
	}
}
