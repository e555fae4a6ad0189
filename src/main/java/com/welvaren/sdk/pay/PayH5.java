package com.welvaren.sdk.pay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.base.util.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayH5 {
    private WebView webView;
    private Context context;
    private int timeoutSeconds = 15;
    private CountDownTimer timeoutTimer;
    private boolean finished = false;
    private String payUrl;
    String orderId;
    PayResultListener resultListener;
    static PayH5 instance = null;

    public static void finishActive() {
        if(instance != null) instance.notifyFinished();
    }

    public static void open(Context context, String json, PayResultListener listener) {
        instance = new PayH5(context, json, new H5PayResultListener(listener));
    }

    void showError(String msg) {
        if(!this.finished) {
            new Handler(Looper.getMainLooper()).post(new PayH5ErrorTask(this, msg));
        }

    }

    public static boolean isWeixinInstalled(Context context) {
        boolean installed = false;

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
            if(packageInfo != null) {
                DebugLog.logInfo("PayH5", "" + packageInfo.versionCode + " ，微信versionName: " + packageInfo.versionName);
                Intent intent = new Intent();
                intent.setData(Uri.parse("weixin://"));
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if(list != null && list.size() > 0) {
                    installed = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return installed;
    }

    private boolean handleErrorJson(String json, PayResultListener listener) {
        try {
            JSONObject obj = new JSONObject(json);
            if(obj.has("msg") && obj.has("error_code")) {
                int errorCode = obj.getInt("error_code");
                String msg = obj.getString("msg");
                if(listener != null) {
                    listener.onPayResult(201, msg + " " + errorCode);
                }
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public PayH5(Context ctx, String json, PayResultListener listener) {

        if(handleErrorJson(json, listener)) return;

        try {
            JSONObject obj = new JSONObject(json);
            if(!obj.has("order_id")) {
                if(listener != null) {
                    listener.onPayResult(201, "");
                }

                return;
            }

            this.orderId = obj.getString("order_id");
            if(TextUtils.isEmpty(this.orderId)) {
                if(listener != null) {
                    listener.onPayResult(201, "");
                }

                return;
            }

            if(!obj.has("pay_url")) {
                if(listener != null) {
                    listener.onPayResult(200, "");
                }

                return;
            }

            this.payUrl = obj.getString("pay_url");
            if(TextUtils.isEmpty(this.payUrl)) {
                if(listener != null) {
                    listener.onPayResult(201, "");
                }

                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if(listener != null) {
                listener.onPayResult(201, "订单数据不正确");
            }

            return;
        }

        this.context = ctx;
        this.webView = this.createWebView(this.context.getApplicationContext());
        this.resultListener = listener;
        this.webView.loadUrl(this.payUrl);
        this.startTimeout();
    }

    private WebView createWebView(Context ctx) {
        WebView view = new WebView(ctx);
        view.setVerticalScrollBarEnabled(false);
        view.setHorizontalScrollBarEnabled(false);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setSupportZoom(true);
        view.getSettings().setSavePassword(false);
        view.setWebViewClient(new H5WebViewClient());
        view.setVisibility(View.GONE);
        return view;
    }

    private void startTimeout() {
        this.timeoutTimer = new PayH5CountdownTimer(this, this.timeoutSeconds * 1000, 1000L).start();
    }

    private void releaseWebView() {
        if(this.webView != null) {
            this.webView.stopLoading();
            this.webView.loadUrl("about:blank");
            this.webView.setWebViewClient(null);
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
    }

    final void release() {
        this.releaseWebView();
        if(this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }

        this.context = null;
    }

    final void destroy() {
        this.releaseWebView();
        if(this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }

        this.context = null;
        this.resultListener = null;
    }

    void notifyFinished() {
        if(this.finished) {
            new Handler(Looper.getMainLooper()).post(new PayH5ResultTask(this));
        }
    }

    private void onExternalAppLaunched() {
        this.finished = true;
        new Handler(Looper.getMainLooper()).post(new PayH5FinishTask(this));
    }

    public class H5WebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
            if(!PayH5.this.finished) {
                PayH5.this.showError("网络异常，请在网络良好环境下重试");
            }

        }

        @Override
        public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
            handler.cancel();
            PayH5.this.showError("请求异常，请在网络良好环境下重试");
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            DebugLog.logInfo("PayH5", "shouldInterceptRequest: \n" + url);
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            DebugLog.logInfo("PayH5", "shouldOverrideUrlLoading: \n" + url);
            if(!StringUtils.isEmptyOrNull(url)) {
                if(!url.startsWith("http") && !url.startsWith("https")) {
                    String message = "";

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        PayH5.this.context.startActivity(intent);
                        PayH5.this.onExternalAppLaunched();
                    } catch (Exception e) {

                        if((url.startsWith("") || url.startsWith("")) && e instanceof ActivityNotFoundException) {
                            Toast.makeText(webview.getContext(), "", Toast.LENGTH_LONG).show();
                            message = "";
                        } else if(url.startsWith("weixin://")) {
                            Toast.makeText(webview.getContext(), "", Toast.LENGTH_LONG).show();
                            message = "";
                        } else if(url.startsWith("alipays://")) {
                            Toast.makeText(webview.getContext(), "", Toast.LENGTH_LONG).show();
                            message = "";
                        }

                        e.printStackTrace();
                        PayH5.this.showError(message);
                    }
                    return true;
                }
            }

            return super.shouldOverrideUrlLoading(webview, url);
        }

    }
}
