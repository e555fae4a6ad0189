package com.welvaren.sdk.support;

import android.content.Context;
import android.content.DialogInterface;

public class WebSupportPage extends BaseSupportPage {
	
	private String title = "";
	
	public WebSupportPage(
			Context ctx, 
			KeyboardDialogView controller, 
			DialogInterface.OnDismissListener listener, String t) {
		super(ctx, controller, listener);
		title = t;
		openWebPage();
	}
	
	private void openWebPage() {
		//制作web界面
		FrameWebView webView = new FrameWebView(context);
		webView.setTag((Object) controller.getInputText());
		webView.setClient(new SupportWebViewClient(this));
		webView.open(title);
		//添加到栈
		pushPage(webView, true);
	}
}
