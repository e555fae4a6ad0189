/*
 * Action callback bound to a SupportWebViewClient and its WebView: reload and refresh both cancel
 * the current load, reset the client, prepare and then reload, while dismiss does nothing.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.webkit.WebView;

import com.welvaren.sdk.base.ui.ActionCallback;

class WebViewBackHandler extends ActionCallback {
    final WebView webView;
    final SupportWebViewClient client;

    WebViewBackHandler(SupportWebViewClient client, Context context, WebView webView) {
        super(context);
        this.client = client;
        this.webView = webView;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onReload() {
        client.cancelLoading();
        client.resetState();
        // The context comes from the WebView rather than the one given to the constructor.
        client.prepareReload(webView.getContext());
        client.reload(webView.getContext());
    }

    @Override
    public void onRefresh() {
        client.cancelLoading();
        client.resetState();
        client.prepareReload(webView.getContext());
        client.reload(webView.getContext());
    }
}
