/*
 * Returns fixed text, the same on every call.
 */
package com.welvaren.sdk.pay;

/**
 * 充值界面的默认文字
 */
public class PayConfig {
	/** 某充值方式不可用时，提示页的标题 */
	public static String getDefaultLabel() {
		return "充值提示";
	}
}
