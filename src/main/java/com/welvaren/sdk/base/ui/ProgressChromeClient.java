/*
 * Copies WebView load progress to the owner's progress bar, showing the bar below 100 and hiding
 * it at 100.
 */
package com.welvaren.sdk.base.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 更新ProgressWebView的进度条，加载完成后隐藏
 */
class ProgressChromeClient extends WebChromeClient {
	final ProgressWebView owner;

	ProgressChromeClient(ProgressWebView owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Visibility is set on every callback, so a new load that starts again below 100 shows the
		// bar again.
		owner.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
		owner.progressBar.setProgress(newProgress);
		super.onProgressChanged(view, newProgress);
	}
}
