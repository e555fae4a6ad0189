/*
 * A PageView whose root holds, in adding order, a JavaScript-enabled WebView, a centred loading
 * view and a full-size white error page, so later children draw over earlier ones. setClient gives
 * SupportWebViewClient this frame, so it can call showLoading, hideLoading and showError. Pause,
 * resume and stop are passed on to the WebView.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.ActionCallback;
import com.welvaren.sdk.base.ui.DisplayUtil;

/**
 * 面板中的网页页面（返回时先退网页历史），加载时转圈，加载失败时显示错误页
 */
public class FrameWebView extends PageView {
	WebView webView;
	private LoadingView loadingView;
	LinearLayout errorView;
	Button reloadButton;

	public FrameWebView(Context context) {
		super(context);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		rootLayout.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		initStateViews();
	}

	private void initStateViews() {
		loadingView = new LoadingView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rootLayout.addView(loadingView.getView(), params);

		errorView = new LinearLayout(context);
		errorView.setOrientation(LinearLayout.VERTICAL);
		errorView.setGravity(Gravity.CENTER);
		errorView.setBackgroundColor(0xffffffff);
		// Hidden until showError; when visible, its white background covers the web page and the
		// spinner.
		errorView.setVisibility(View.GONE);
		TextView text = new TextView(context);
		text.setText("加载失败");
		text.setTextColor(0xff666666);
		errorView.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		reloadButton = new Button(context);
		reloadButton.setText("重新获取");
		LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bp.topMargin = DisplayUtil.dp(10);
		errorView.addView(reloadButton, bp);
		rootLayout.addView(errorView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	void setClient(SupportWebViewClient client) {
		// frame is set before the client is installed, so it is in place for the first page event.
		client.frame = this;
		webView.setWebViewClient(client);
	}

	public void open(String url) {
		webView.loadUrl(url);
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}

	void showLoading() {
		loadingView.show();
	}

	void hideLoading() {
		loadingView.hide();
	}

	/** 显示错误页，点击"重新获取"交给handler重新加载 */
	void showError(ActionCallback handler) {
		hideLoading();
		// Each call replaces the reload listener, so only the latest handler gets the click.
		reloadButton.setOnClickListener(new ReloadClickListener(handler));
		errorView.setVisibility(View.VISIBLE);
	}

	void hideError() {
		errorView.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		webView.onPause();
	}

	@Override
	protected void onResume() {
		webView.onResume();
	}

	/** 实名认证成功后刷新网页（RealNameRefreshCallback经由refreshCurrentPage调用） */
	@Override
	protected void onStop() {
		webView.reload();
	}

	@Override
	public void release() {
		// Loading is stopped before destroy; the WebView is not usable after this.
		webView.stopLoading();
		webView.destroy();
		super.release();
	}
}
