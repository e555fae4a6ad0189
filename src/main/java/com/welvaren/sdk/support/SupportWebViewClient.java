/*
 * Drives the loading spinner and error view of a FrameWebView, remembering the URL that failed so
 * reload can open it again.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 面板网页的加载：加载时转圈，失败时显示错误页，错误页的重新获取（WebViewBackHandler）再次加载失败的地址
 */
class SupportWebViewClient extends WebViewClient {
	final BaseSupportPage page;
	/**
	 * Must be set before the WebView loads anything, as every callback dereferences it.
	 */
	FrameWebView frame;
	private String failedUrl;

	SupportWebViewClient(BaseSupportPage page) {
		this.page = page;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		frame.showLoading();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		frame.hideLoading();
		// 网页历史变化后更新返回按钮
		page.updateTitleBar();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Kept for reload(); a later error overwrites it.
		failedUrl = failingUrl;
		frame.showError(new WebViewBackHandler(this, view.getContext(), view));
	}

	void cancelLoading() {
		frame.webView.stopLoading();
	}

	void resetState() {
		frame.hideError();
	}

	void prepareReload(Context context) {
		frame.showLoading();
	}

	void reload(Context context) {
		// Falls back to the WebView's current URL when no error was recorded, and clears failedUrl
		// so the next reload does not reopen an old failure.
		frame.open(failedUrl != null ? failedUrl : frame.webView.getUrl());
		failedUrl = null;
	}
}
