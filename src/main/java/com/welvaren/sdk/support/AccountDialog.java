/*
 * The constructor pushes the settings view and then the web page, so the web page is on top, and
 * both take the controller's title as their tag. Each call from the page reaches Callback, which
 * posts a WebActionTask to the main thread. closeWebView pops the page only while it is on top,
 * leaving the settings view visible.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.welvaren.sdk.base.ui.BaseWebCallback;
import com.welvaren.sdk.support.login.AccountSetView;

/**
 * 小助手的"帐号设置"窗口：帐号设置页（AccountSetView）之上打开帐号中心网页（url），返回时回到设置页。
 * 网页通过JS接口window.welvaren调用onReturn()、onClose()（关闭网页，回到刷新后的设置页）和onRealName()（实名认证）。
 */
public class AccountDialog extends BaseSupportPage {
	public static final String JS_NAME = "welvaren";
	private final String url;
	AccountSetView setView;
	FrameWebView webView;
	/**
	 * Field initializers run before the constructor body, so callback already exists when
	 * openWebView registers it.
	 */
	final Callback callback = new Callback(this);

	public AccountDialog(Context ctx, KeyboardDialogView controller, DialogInterface.OnDismissListener listener, String url) {
		super(ctx, controller, listener);
		this.url = url;
		setView = new AccountSetView(ctx);
		setView.setTag(controller.getTitle());
		pushPage(setView, false);
		openWebView(ctx);
	}

	private void openWebView(Context ctx) {
		webView = new FrameWebView(ctx);
		webView.setTag(setView.getTag());
		webView.setClient(new SupportWebViewClient(this));
		// webCallback is tied to this page's WebView and is cleared by onWebClosed.
		callback.webCallback = new WebViewCallback(callback, ctx, webView.webView);
		webView.webView.addJavascriptInterface(callback, JS_NAME);
		webView.open(url);
		pushPage(webView, false);
	}

	/** 关闭帐号中心网页（在最上层时出栈） */
	void closeWebView() {
		if (webView != null && currentPage() == webView) {
			// When another page is above the web view, it stays on the stack, but the field is
			// still cleared.
			stack.pop();
		}
		webView = null;
	}

	/** 刷新帐号设置页 */
	void refreshStatus(Context ctx) {
		if (setView != null && setView.context != null) {
			setView.refresh(ctx);
		}
	}

	/** 回到设置页后确保窗口显示 */
	void reopen(Context ctx) {
		show();
	}

	/**
	 * 帐号中心网页的JS接口：网页的调用转到主线程
	 */
	public static class Callback {
		final AccountDialog dialog;
		BaseWebCallback webCallback;
		/**
		 * JavascriptInterface methods are not called on the main thread, so each one is handed to
		 * this main-looper handler.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());

		Callback(AccountDialog dialog) {
			this.dialog = dialog;
		}

		/** 网页已关闭：不再处理旧网页的调用 */
		void onWebClosed() {
			webCallback = null;
		}

		@JavascriptInterface
		public void onReturn() {
			handler.post(new WebActionTask(this, WebActionTask.RETURN));
		}

		@JavascriptInterface
		public void onClose() {
			handler.post(new WebActionTask(this, WebActionTask.CLOSE));
		}

		@JavascriptInterface
		public void onRealName() {
			handler.post(new WebActionTask(this, WebActionTask.REAL_NAME));
		}
	}
}
