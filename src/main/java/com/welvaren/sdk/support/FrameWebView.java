package com.welvaren.sdk.support;

import android.content.Context;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
 * 面板中的网页页面（返回时先退网页历史）
 */
public class FrameWebView extends PageView {
	WebView webView;

	public FrameWebView(Context context) {
		super(context);
		webView = new WebView(context);
		rootLayout.addView(webView, new RelativeLayout.LayoutParams(-1, -1));
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}
}
