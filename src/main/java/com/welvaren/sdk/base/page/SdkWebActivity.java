/*
 * Hosts a WebView that loads the url extra, adding a Referer header when one is given and using
 * the title extra as the window title. Links whose URL does not start with "http" are handed to
 * whatever app handles them. When the activity is destroyed, PayWeb.onPageClosed is told whether
 * any such launch succeeded.
 */
package com.welvaren.sdk.base.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvaren.sdk.pay.PayWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK的网页界面：打开url（需要时带Referer），非http链接交给对应的应用（微信、支付宝等）
 */
public class SdkWebActivity extends Activity {
    private WebView webView;
    /**
     * Set only after startActivity for a non-http link returns without throwing; read once in
     * onDestroy.
     */
    boolean appOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SdkWebViewClient(this));
        setContentView(webView);
        String url = intent.getStringExtra("url");
        String referer = intent.getStringExtra("referer");
        // The header map is used only when a referer is supplied; otherwise the plain load sends
        // WebView's default headers.
        if (referer != null) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Referer", referer);
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the activity only when no earlier
        // page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        // Called on every destroy, with true only if some non-http link was launched during this
        // page's life.
        PayWeb.onPageClosed(appOpened);
        super.onDestroy();
    }

    static class SdkWebViewClient extends WebViewClient {
        final SdkWebActivity owner;

        SdkWebViewClient(SdkWebActivity owner) {
            this.owner = owner;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The prefix check also matches https; returning false lets the WebView load these
            // itself.
            if (url.startsWith("http")) {
                return false;
            }
            try {
                owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                owner.appOpened = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // True is returned even when the launch threw, so the WebView never tries to load a
            // scheme it cannot show.
            return true;
        }
    }
}
