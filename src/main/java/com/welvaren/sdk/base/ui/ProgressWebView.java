/*
 * Adds a horizontal ProgressBar as a child of the WebView, 3 dp high, full width and placed at
 * position 0,0. It then hands this view to ProgressChromeClient, which receives the page
 * callbacks.
 */
package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的WebView
 */
public class ProgressWebView extends WebView {
	final ProgressBar progressBar;

	public ProgressWebView(Context context) {
		super(context);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		addView(progressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp(3), 0, 0));
		setWebChromeClient(new ProgressChromeClient(this));
	}
}
