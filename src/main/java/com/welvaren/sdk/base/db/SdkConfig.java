/*
 * Lazily created singleton holding the needLogin setting, true by default.
 */
package com.welvaren.sdk.base.db;

/**
 * SDK配置
 */
public class SdkConfig {
	private static SdkConfig instance;

	public boolean needLogin = true;

	public static synchronized SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}
}
