/*
 * Plain holder for a saved login: token, user name and the temporary-account flag.
 */
package com.welvaren.sdk.base.db;

/**
 * 登录账号：令牌、用户名、是否临时账号
 */
public class AccountInfo {
	public String token;
	public String userName;
	public boolean bindTemp;

	public boolean isBindTemp() {
		return bindTemp;
	}
}
