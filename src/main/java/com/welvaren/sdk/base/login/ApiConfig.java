/*
 * Holds every server URL, all derived from one root that can be replaced at runtime, plus the
 * singleton login session. The static block fills the URLs when the class loads, so they are set
 * before any caller reads them, and setServerRoot overwrites all of them together.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.db.AccountInfo;

/**
 * 服务器地址（都由一个根地址得出，可在运行时设置）与登录会话
 */
public class ApiConfig {
	/** 占位根地址：真实服务器地址不在代码中，由游戏调用setServerRoot设置 */
	public static final String DEFAULT_ROOT = "https://sdk.welvaren.invalid/";

	/**
	 * These six base fields always carry the same root; they are public and mutable, so anything
	 * assigned to them directly is replaced by the next setServerRoot.
	 */
	public static String BASE_URL;
	public static String baseUrl;
	public static String serverUrl;
	public static String payBaseUrl;
	public static String queryOrderUrl;
	public static String primaryBaseUrl;
	public static String backupBaseUrl;

	private static ApiConfig instance;

	private AccountInfo account = new AccountInfo();

	static {
		setServerRoot(DEFAULT_ROOT);
	}

	/**
	 * Normalizes the root to end in a slash, then assigns it to all six base fields and appends
	 * the query path; for a root of "x" every base field becomes "x/" and queryOrderUrl becomes
	 * "x/service/pay/query". root must not be null.
	 */
	public static void setServerRoot(String root) {
		if (!root.endsWith("/")) {
			root = root + "/";
		}
		BASE_URL = root;
		baseUrl = root;
		serverUrl = root;
		payBaseUrl = root;
		primaryBaseUrl = root;
		backupBaseUrl = root;
		queryOrderUrl = root + "service/pay/query";
	}

	public static synchronized ApiConfig getInstance() {
		if (instance == null) {
			instance = new ApiConfig();
		}
		return instance;
	}

	public boolean isLogin() {
		// Logged in means a non-empty token; a null or empty token both count as logged out.
		return account.token != null && account.token.length() > 0;
	}

	/** 登录成功时设置，注销时传null清除 */
	public void setAccount(AccountInfo account) {
		// Swapping null for an empty AccountInfo keeps account non-null, so isLogin and the
		// getters never need a null check.
		this.account = account == null ? new AccountInfo() : account;
	}

	public AccountInfo getAccount() {
		return account;
	}

	/**
	 * getAccount, getUserInfo and getAccountInfo all return the same live object, so a change made
	 * through one is seen by the others.
	 */
	public AccountInfo getUserInfo() {
		return account;
	}

	public AccountInfo getAccountInfo() {
		return account;
	}
}
