/*
 * Opens the given URL in a FrameWebView and pushes it onto the page stack with animation.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.content.DialogInterface;

public class WebSupportPage extends BaseSupportPage {
	
	private String url = "";
	
	public WebSupportPage(
			Context ctx, 
			KeyboardDialogView controller, 
			DialogInterface.OnDismissListener listener, String url) {
		super(ctx, controller, listener);
		// Set before openWebPage, which needs url plus the stack bound by the superclass
		// constructor.
		this.url = url;
		openWebPage();
	}
	
	private void openWebPage() {
		//制作web界面
		FrameWebView webView = new FrameWebView(context);
		webView.setTag(controller.getTitle());
		webView.setClient(new SupportWebViewClient(this));
		webView.open(url);
		//添加到栈
		pushPage(webView, true);
	}
}
