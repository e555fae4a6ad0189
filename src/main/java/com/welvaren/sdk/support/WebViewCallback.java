/*
 * A web bridge callback that, on return or close alike, closes the dialog's web view, notifies the
 * callback, then refreshes status and reopens the dialog using the web view's context.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.webkit.WebView;

import com.welvaren.sdk.base.ui.BaseWebCallback;

class WebViewCallback extends BaseWebCallback {
	final AccountDialog.Callback callback;
	final WebView webView;
	
	WebViewCallback(AccountDialog.Callback callback, Context context, WebView webView) {
		super(context);
		this.callback = callback;
		this.webView = webView;
	}
	
	@Override
	public void onReturn() {
		callback.dialog.closeWebView();
		callback.onWebClosed();
		// Uses the web view's own context rather than the one passed to the base class.
		callback.dialog.refreshStatus(webView.getContext());
		callback.dialog.reopen(webView.getContext());
	}
	
	@Override
	public void onReload() {
		
	}
	
	@Override
	public void onClose() {
		callback.dialog.closeWebView();
		callback.onWebClosed();
		callback.dialog.refreshStatus(webView.getContext());
		callback.dialog.reopen(webView.getContext());
	}

}
