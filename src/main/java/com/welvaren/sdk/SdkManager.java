/*
 * Lazily created singleton for pay screen styling. The service phone view gets the shared
 * clickable-text style, and the pay title is a fixed string.
 */
package com.welvaren.sdk;

import android.widget.TextView;

/**
 * 充值界面的标题与客服电话样式
 */
public class SdkManager {
	private static SdkManager instance;

	public static synchronized SdkManager getInstance() {
		if (instance == null) {
			instance = new SdkManager();
		}
		return instance;
	}

	/** 客服电话可点击拨打：与其它可点击文字同一样式 */
	public void styleServicePhone(TextView phoneView) {
		TextStyleHelper.getInstance().applyStyle(phoneView);
	}

	/** 充值界面的标题 */
	public CharSequence getPayTitle() {
		return "充值";
	}
}
