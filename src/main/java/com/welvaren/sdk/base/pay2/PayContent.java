/*
 * Builds and drives the payment screen: a header, a channel tab list and the pay view, plus
 * overlay containers for a WebView, the recharge help and the coupon panel, with a loading view
 * drawn above them. showPayList shows the channel list cached in shared preferences at once if
 * there is one, and it still requests a fresh list over HTTP through PayTypeCallback, whose result
 * reaches onPayListLoaded through a PayListCallback. onPayListLoaded decides whether the SMS group
 * stays visible, swaps SDK and web groups depending on which SDK classes can be loaded, and
 * reselects the last used tab. Web recharge pages run in a new WebView whose client catches the
 * close links and the order result page, and turns the result page into a native result view. The
 * overlays share visibility state, which onBackPressed unwinds in a fixed order: loading, help,
 * web, coupons.
 */
package com.welvaren.sdk.base.pay2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welvaren.sdk.SdkManager;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.base.ui.ProgressWebView;
import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.base.util.NetworkUtils;
import com.welvaren.sdk.base.util.PhoneUtils;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.base.util.UiHelper;
import com.welvaren.sdk.support.LoadingView;
import com.welvaren.sdk.pay.PayAmountInfo;
import com.welvaren.sdk.pay.PayChannelUtil;
import com.welvaren.sdk.pay.PayRequestInfo;
import com.welvaren.sdk.pay.WxPayKeys;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付的主UI界面.
 * 支付界面上有如下几个部分:
 * 1. {@link HeaderView }
 * 2. {@link ChannelList }
 * 3. {@link PayView } 
 * 4. webView
 * 5. helpView {@link RechargeFaqView }
 */
public class PayContent extends BaseItemView {
    private static final String LOG_TAG = PayContent.class.getSimpleName();

    /**
     * Static and volatile, so the paying flag is shared by every PayContent instance and is
     * visible across threads; it is read and written only through isPaying and setPaying.
     */
    private static volatile boolean sPaying = false;
    
    private FrameLayout rootContainer = null; // 装载 payLayout
    private RelativeLayout payLayout = null;  // 所有组件放到它里边.
    private FrameLayout webContainer = null;  // 显示 WebView 的地方
    private FrameLayout helpContainer = null; // 显示充值帮助页面的地方
    private FrameLayout couponContainer = null; // 显示代金券的地方
    
    HeaderView headerView = null;    // {@link HeaderView }
    ChannelList tabView = null;      // {@link ChannelList }
    PayView payListView = null;      // {@link PayView } 
    private LoadingView loadingView = null;    // {@link LoadingView }
    private ProgressWebView webView = null;    // {@link ProgressWebView } 
    private RechargeFaqView helpView = null;   // {@link RechargeFaqView }
    private CouponPanel couponView; // {@link CouponPanel }
    
    /**
     * Raw server groups kept unfiltered; selectPayChannel searches this list, so SMS channels can
     * still be found here after their group has been removed from visibleItems.
     */
    ArrayList/*<PayRequestInfo>*/ payItems = null; // 服务端返回的支付列表
    /**
     * Derived from payItems by grouping, SMS checks and filterPayItems; tab indexes, getPayGroup
     * and indexOfItem all refer to positions in this list.
     */
    private ArrayList visibleItems = null;         // 分组并过滤后用于显示的列表
    PayAmountInfo amountInfo = null;
    private long startTime = 0;

    /**
     * Title to restore when a sub page closes; showHeaderTitle saves the old title here and
     * updateTitle consumes it and sets it back to null.
     */
    private CharSequence lastTip = null; // {@link HeaderView#getTitle() }
    /**
     * Set in showWeb from the current page's coupon view, so hideWeb can either expand the coupons
     * again or just refresh the page.
     */
    private boolean couponWasOpen = false;
    /**
     * These three ints act as constants for smsState; the state only moves from unknown to ready
     * or blocked, and once blocked onPayListLoaded never sets it back to ready.
     */
    private int smsStateUnknown = 0;
    private int smsStateReady = 1;
    private int smsStateBlocked = 2;
    private int smsState = smsStateUnknown;
    
    /**
     * Recomputed at the end of every onPayListLoaded from smsState; showHelp passes it to the FAQ
     * view and it decides whether a remembered SMS tab may be reselected.
     */
    boolean smsPayEnabled = true; // 是否显示短信充值

    /**
     * The request in flight, if any; loadPayTypes cancels it before starting a new one, so only
     * the newest response reaches its PayListCallback.
     */
    private PayTypeCallback payTypeCallback = null;

    /**************************************************************************
     ******************************* Constructor ******************************
     **************************************************************************/
    PayContent(Context context) {
        // All child views are built right away, so getView and the show and hide methods can be
        // called directly after construction.
        super(context);
        initViews(context);
    }

    /**************************************************************************
     *************************** Sub Components *******************************
     **************************************************************************/
    
    /**
     * 响应 {@link HeaderView } 中自定义的按钮事件
     */
    private HeaderView.OnHeaderClickListener headerListener = new PayContentListener(this);

    /**
     * 响应支付通道的选择.
     */
    private ChannelList.ChannelSelectCallback tabListener = new ChannelSelectListener(this);

    /**
     * 响应支付界面的回调.
     */
    private PayView.PayViewListener payListListener = new PayContentCallback(this);
    
    /**
     * 响应顶部、充值帮助及代金券按钮的点击
     */
    private View.OnClickListener clickListener = new PayClickListener(this);

    /**
     * WebView client for recharge pages; it closes pages on custom close links, turns the order
     * result page into a native result and sends non-web schemes to other apps.
     */
    public class PayWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The loading view shown before a page opens is dismissed only once a page has
            // finished loading.
            hideLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e(LOG_TAG, "onReceivedError, " + errorCode + ", " + description);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.e(LOG_TAG, "onReceivedSslError, " + error);
            // The SSL error is logged and the load is cancelled; the page is never loaded with the
            // bad certificate.
            handler.cancel();
        }
        
        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.logInfo("sdk", "shouldOverrideUrlLoading:\n" + url);

            // This check comes before the generic close check because both share the same prefix;
            // this one closes the whole payment flow.
            if (url.startsWith("welvaren://close_pay")) {
                PayHelper.closePay();
                return true;
            }

            // Any other close link only dismisses the web overlay and returns to the pay list.
            if (url.startsWith("welvaren://close")) {
                hideWeb();
                return true;
            }
            
           // The header is restored for every order result URL; the load is stopped only when
           // handlePayResult has shown a native result (native=1), otherwise the page loads
           // normally.
           if (url.contains("/pay/order/show")) {
           headerView.restoreState();
           if (handlePayResult(url)) {
              return true;
           }
           }
            
            // Mail, map and phone links are handed to an external app; if no app can start, the
            // code falls through to the checks below.
            if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                    return true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            
            // A startsWith check on http also matches https URLs. Returning false lets the WebView
            // load the page itself; on the h5Continue page the header is hidden first.
            if (url.startsWith("http") || url.startsWith("https")) {
               if (url.contains("wappaygw.alipay.com/h5Continue.htm")) {
                  headerView.hide();
               }
               return false;
            }

            // Any other scheme is offered to an installed app through ACTION_VIEW; if that fails,
            // the default handling decides.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }
    
    /**************************************************************************
     ********************************  Public Methods *************************
     **************************************************************************/

    @Override
    View getView() {
        return rootContainer;
    }
    
    /**
     * 初始化各个组件
     * @param context
     */
    private void initViews(Context context) {
        // DisplayUtil must be initialised first because its screen size is read for the layout
        // params below.
        DisplayUtil.init(context);

        rootContainer = new FrameLayout(context);
        
        // payLayout is the RelativeLayout that holds every component; children added later are
        // drawn on top, which is why the overlays and the loading view are added last.
        payLayout = new PayLayout(this, context);
        
        rootContainer.addView(payLayout);

        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Sizes the pay layout to the full screen in pixels instead of relying on MATCH_PARENT
        // alone.
        rootParams.width = DisplayUtil.screenWidth * 1;
        rootParams.height = DisplayUtil.screenHeight * 1;
        rootParams.gravity = Gravity.CENTER; // 设置对齐类型
        payLayout.setLayoutParams(rootParams);
        payLayout.setBackgroundColor(Color.WHITE);

        headerView = new HeaderView(context);
        // These ids are what the BELOW and RIGHT_OF rules below refer to, so the numbers must
        // match between setId and addRule.
        headerView.getView().setId(0x4e21);
        headerView.setListener(headerListener);
        payLayout.addView(headerView.getView());

        tabView = new ChannelList(context);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabView.getView().getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.BELOW, 0x4e21);
        tabView.getView().setId(0x4e22);
        tabView.setCallback(tabListener);
        payLayout.addView(tabView.getView());

        payListView = new PayView(context);
        RelativeLayout.LayoutParams payListParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        payListParams.addRule(RelativeLayout.BELOW, 0x4e21); // 放到 headeview 的下边
        // The pay view sits under the header and to the right of the channel tabs, filling the
        // rest of the screen.
        payListParams.addRule(RelativeLayout.RIGHT_OF, 0x4e22); // 放到 tabView 的右边.
        payListView.getView().setLayoutParams(payListParams);
        payListView.setPayCallback(payListListener);
        payLayout.addView(payListView.getView());

        // The web, help and coupon containers all start GONE and fill the area under the header,
        // so whichever one is shown covers the channel list and pay view.
        webContainer = new FrameLayout(context);
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        
        // 设置布局窗口能够在水平方向上伸展，与父类中心对齐
        webParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 放到 headerView 之下
        webParams.addRule(RelativeLayout.BELOW, 0x4e21);
        webContainer.setLayoutParams(webParams);
        webContainer.setVisibility(View.GONE);
        webContainer.setBackgroundColor(Color.WHITE);
        payLayout.addView(webContainer);

        // help 和 web 的情况类似.
        helpContainer = new FrameLayout(context);
        RelativeLayout.LayoutParams helpParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        helpParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        helpParams.addRule(RelativeLayout.BELOW, 0x4e21);
        helpContainer.setLayoutParams(helpParams);
        helpContainer.setVisibility(View.GONE);
        helpContainer.setBackgroundColor(Color.WHITE);
        payLayout.addView(helpContainer);
        
        // 主要用来放置 代金券列表界面使用
        couponContainer = new FrameLayout(context);
        RelativeLayout.LayoutParams couponParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        couponParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        couponParams.addRule(RelativeLayout.BELOW, 0x4e21);
        couponContainer.setLayoutParams(couponParams);
        couponContainer.setVisibility(View.GONE);
        couponContainer.setBackgroundColor(Color.WHITE);
        payLayout.addView(couponContainer);

        // In landscape the service phone moves into the header and the pay view's service row is
        // hidden; in portrait only the pay view's row stays visible. showHelp reads the number
        // from whichever one is shown.
        if (isLandscape()) {
            payListView.serviceView.getView().setVisibility(View.GONE);
            SdkManager.getInstance().styleServicePhone(headerView.getPhoneView());
            headerView.getPhoneView().setText("客服电话：400-555-0100");
        } else {
            headerView.getPhoneView().setVisibility(View.GONE);
        }

        // Added last so that, when visible, it covers every other child under the header.
        loadingView = new LoadingView(context);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadingParams.addRule(RelativeLayout.BELOW, 0x4e21);
        loadingView.getView().setLayoutParams(loadingParams);
        loadingView.setMessage("正在加载，请稍后...");
        payLayout.addView(loadingView.getView());
        
        // Hides the loading view if it is visible after creation; hideLoading also calls
        // dismissPayList in that case.
        hideLoading();
        
        // One shared listener handles the options area, the coupon button and the header.
        payListView.optionsContainer.setOnClickListener(clickListener);
        tabView.couponButton.setOnClickListener(clickListener);
        headerView.getView().setOnClickListener(clickListener);
    }
    
    /**
     * 加载支付列表(通道). 然后显示一个支付界面供用于选择. 
     * 这里会首先从缓存中去取数据进行显示
     * @param amountInfo
     */
    void showPayList(PayAmountInfo amountInfo) {
        // The amount is stored for later use by other parts of the pay flow before any loading
        // starts.
        this.amountInfo = amountInfo;

        String payList = loadPayListCache(getContext());
        ArrayList payGroups = null;
        if (StringUtils.isNotEmpty(payList)) {
            // 把字符串进行解析, 转为PayChannel.
            payGroups = PayChannel.parseList(payList);
        }
        
        long start = System.currentTimeMillis();
        // With no usable cache the user waits behind the loading view. With a cache the list is
        // shown at once and the request only refreshes it through PayListRefreshCallback; either
        // callback gets the same start time.
        if (payGroups == null || payGroups.size() == 0) {
            DebugLog.logInfo("sdk", "no cache");
            showLoading("正在获取充值列表");
            loadPayTypes(new PayListLoadCallback(this, start));
        } else {
            DebugLog.logInfo("sdk", "cache");
            onPayListLoaded(payGroups);
            loadPayTypes(new PayListRefreshCallback(this, start));
        }
    }
    
    public void setEnabled(boolean newValue) {
    }
    
    /**
     * 显示 Loading 控件
     * @param userTip
     */
    void showLoading(String userTip) {
        // Showing the loader first clears the pay view's current page through stopPayList.
        stopPayList();
        
        if (loadingView.getView().getVisibility() != View.VISIBLE) {
            loadingView.getView().setVisibility(View.VISIBLE);
        }
        loadingView.setMessage(userTip);
    }

    /**
     * 显示 Loading 控件, 并在延迟后执行处理
     * @param message
     * @param delayMillis
     */
    void showTimedTip(final String message, int delayMillis) {
        startTime = System.currentTimeMillis();
        if (message != null) {
            showLoading(message);
        }

        // The loading view is hidden later by HideLoadingTask; with a null message nothing new is
        // shown but the task is still posted, and startTime records when the tip began.
        rootContainer.postDelayed(new HideLoadingTask(this), delayMillis);
    }
    
    /**
     * 控制 headerView 显示的标题.
     * @param title
     */
    void showHeaderTitle(final String title) {
        // Saves the current title so updateTitle can restore it; calling this twice in a row
        // overwrites the first saved title.
        lastTip = headerView.getTitle();
        headerView.setTitle(title);
    }
    
    /**
     * 使用 webView 访问远程充值页面
     * @param url 充值使用的 URL
     * @param payType 正在使用的支付类型
     */
    void handleRecharge(String url, String payType) {
        // Only known pay types give a title (see getRechargeTitle); for others the empty string
        // leaves the header title unchanged.
        String tip = getRechargeTitle(payType);

        if (StringUtils.isNotEmpty(tip)) {
            showHeaderTitle(tip);
        }
        showWeb(url);
    }
    
    /**
     * loading 的转轮是否在显示.
     * @return
     */
    boolean isLoadingShown() {
        return loadingView.getView().getVisibility() == View.VISIBLE;
    }
    
    /**
     * 隐藏 loading 的转轮, 并通知支付列表.
     */
    void hideLoading() {
        if (loadingView == null) {
            return;
        }

        // Returning early when already GONE keeps dismissPayList from running twice.
        if (loadingView.getView().getVisibility() == View.GONE) {
            return;
        }

        loadingView.getView().setVisibility(View.GONE);
        
        // Each real hide also calls payListView.onDestroyPay.
        dismissPayList();
    }

    /**
     * 显示支付渠道 web 页面.
     * @param url 远程充值界面的地址.
     */
    void showWeb(String url) {
        // Any earlier WebView is stopped, removed and destroyed, so at most one page lives in the
        // container.
        DebugLog.logInfo(LOG_TAG, "show web: \n" + url);
        payListView.clearCurrentPage();
        
        if (webView != null) {
            webView.stopLoading();
            webContainer.removeAllViews();
            webView.destroy();
        }

        // 保存状态.
        couponWasOpen = payListView.currentPage == null ? false
              : payListView.currentPage.couponView.isExpanded();

        // The coupon state is read before the pay view is hidden so hideWeb can restore it; a
        // missing current page counts as closed.
        webView = createWebView();
        webView.setWebViewClient(new PayWebViewClient());
        webView.loadUrl(url);

        webView.setVisibility(View.VISIBLE);
        webContainer.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webContainer.setVisibility(View.VISIBLE);
        // The pay view is hidden while the web page is up; hideWeb makes it visible again.
        payListView.getView().setVisibility(View.GONE);
    }
    
    /**
     * 代金券面板显示时, 隐藏转轮并通知面板加载失败
     */
    final void refreshCouponView(){
        // Does nothing unless the coupon panel is open; otherwise it hides the loader and shows
        // the panel's failure state.
        if (isCouponShown()) {
            if (isLoadingShown()) {
                hideLoading();
            }

            couponView.showLoadFailed();
        }
    }

    /**
     * 代金券列表加载完成后显示到代金券面板
     */
    void showCoupons(List coupons, boolean clear) {
        if (isCouponShown()) {
            if (isLoadingShown()) {
                hideLoading();
            }

            // A null or empty list shows the empty state. With clear set, setCoupons(null) runs
            // first and the new list is set after it.
            if (coupons != null && coupons.size() != 0) {
                couponView.showList();
                if (clear) {
                    couponView.setCoupons(null);
                }
                couponView.setCoupons(coupons);
            } else {
                couponView.showEmptyState();
            }
        }
    }

    void showHelp() {
        payListView.clearCurrentPage();
        showHeaderTitle("充值帮助");
        if (helpView == null) {
            helpView = new RechargeFaqView(getContext());
        }
        // The help page shows the same service number the user sees: from the header in landscape,
        // from the pay view's service label in portrait.
        String phone = isLandscape() ? "" + headerView.getPhoneView().getText()
                : "" + payListView.serviceView.label.getText();
        helpView.showFaq(smsPayEnabled, phone);
        helpContainer.removeAllViews();
        helpContainer.addView(helpView.getView());
        helpContainer.setVisibility(View.VISIBLE);
        // The help view is created once and reused; the container is emptied first so it never
        // holds two copies.
        headerView.enterSubPage();
    }

    void hideHelp() {
        updateTitle();
        helpContainer.removeAllViews();
        helpContainer.setVisibility(View.GONE);
        headerView.exitSubPage();
    }

    boolean isHelpShown() {
        return helpContainer.getVisibility() == View.VISIBLE;
    }

    void showCouponPanel() {
        payListView.clearCurrentPage();
        showHeaderTitle("选择代金券");
        if (couponView == null) {
            couponView = new CouponPanel(getContext());
        }
        couponContainer.removeAllViews();
        couponContainer.addView(couponView.getView());
        couponContainer.setVisibility(View.VISIBLE);
        headerView.enterSubPage();
        // New listeners are attached each time the panel opens, and the pay list is refreshed with
        // the selected amount without clearing it.
        couponView.setOnSelectListener(new CouponSelectListener(this));
        couponView.setOnConfirmListener(new CouponLoadListener(this));
        payListView.refreshPayList(payListView.getSelectedAmount(), false);
    }

    /**
     * Mirrors showCouponPanel: the title is restored and the header leaves sub page mode.
     */
    void hideCouponPanel() {
        updateTitle();
        couponContainer.removeAllViews();
        couponContainer.setVisibility(View.GONE);
        headerView.exitSubPage();
    }

    boolean isCouponShown() {
        return couponContainer != null && couponContainer.getVisibility() == View.VISIBLE;
    }

    boolean isWebShown() {
        return webContainer.getVisibility() == View.VISIBLE;
    }

    void hideWeb() {
        updateTitle();
        hideLoading();
        // The WebView is stopped, cleared and destroyed before it is dropped, and the next showWeb
        // creates a new one.
        if (isWebShown()) {
            if (webView != null) {
                webView.stopLoading();
                webView.clearFormData();
                webView.clearHistory();
                webContainer.removeView(webView);
                webView.destroy();
                webView = null;
            }
            webContainer.setVisibility(View.GONE);
            payListView.getView().setVisibility(View.VISIBLE);
            webContainer.removeAllViews();
            // 恢复打开网页前的状态
            if (payListView.currentPage != null) {
                if (couponWasOpen) {
                    payListView.currentPage.couponView.expand();
                } else {
                    payListView.currentPage.refresh();
                }
            }
            // pausePayList calls payListView.onResumePay, so this restarts the pay list after the
            // web overlay closes.
            pausePayList();
        }
    }

    void onPause() {
        if (payListView != null) {
            payListView.onPausePay();
        }
    }

    /**
     * 处理返回键, 依次关闭转轮、帮助、网页、代金券面板
     * @return 是否已处理
     */
    boolean onBackPressed() {
        // The first visible layer is closed, checked in this order: loading (also closing the
        // coupon panel under it), help, web, coupons. Only when nothing was open can the SMS
        // reminder take over the back press.
        boolean handled = true;
        if (isLoadingShown()) {
            hideLoading();
            if (isCouponShown()) {
                hideCouponPanel();
            }
        } else if (isHelpShown()) {
            hideHelp();
        } else if (isWebShown()) {
            hideWeb();
        } else if (isCouponShown()) {
            hideCouponPanel();
        } else {
            handled = false;
        }
        // payListView.onBack runs whether or not the reminder dialog is shown, but the caller sees
        // the back press as handled only when the dialog is shown.
        if (!handled) {
            handled = showSmsReminder();
            payListView.onBack();
        }
        return handled;
    }

    public boolean isPayViewBusy() {
        return payListView != null ? payListView.isBusy() : false;
    }

    boolean isPayViewReady() {
        return payListView != null ? payListView.isReady() : false;
    }

    void resetPayView() {
        if (payListView != null) {
            payListView.reset();
        }
    }

    /**
     * 短信充值可用时, 前两次退出提示用户试用短信充值
     * @return 是否显示了提示框
     */
    boolean showSmsReminder() {
        Context context = getContext();
        // The reminder needs SMS pay to be ready and no submit in progress. The count is shared
        // with onPayListLoaded, which raises it on each load while SMS is enabled. Example: first
        // load saves 1, the next back press sees 1, shows the dialog and saves 2, and later
        // presses see 2 and show nothing.
        if (smsState == smsStateReady && !payListView.submitting) {
            int smsCount = getSmsCount();
            if (smsCount <= 1) {
                smsCount++;
                saveSmsCount(smsCount);
                AlertDialog.Builder builder = UiHelper.createDialogBuilder(context);
                builder.setTitle("充值提醒");
                builder.setMessage("\n亲，试试新推出的短信充值？\n");
                EventReporter.report(context, "pay", "pay_sms_warn_dlg_show", "");
                builder.setPositiveButton("短信充值", new SmsPayClickListener(this, context));
                builder.setNegativeButton("放弃充值", new GiveUpPayClickListener(this, context));
                builder.setCancelable(false);
                builder.show();
                return true;
            }
        }
        return false;
    }

    /**************************************************************************
     ********************************** Private Methods ***********************
     **************************************************************************/

    /**
     * 创建支付用的webView. 这里统一配置.
     * @return
     */
    private ProgressWebView createWebView() {
        // Every recharge WebView gets the same setup: JavaScript on, zoom on, scrollbars off,
        // password saving off.
        ProgressWebView wv = new ProgressWebView(getContext());
        wv.setVerticalScrollBarEnabled(false);
        wv.setHorizontalScrollBarEnabled(false);
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setSavePassword(false);

        return wv;
    }

    /**
     * 加载支付渠道
     * @param callback 回调
     */
    void loadPayTypes(PayListCallback callback) {
        // Cancelling the old callback makes its responses return early through isCancelRequested,
        // so a slow earlier reply cannot overwrite a newer list.
        if (payTypeCallback != null) {
            payTypeCallback.cancel();
        }
        payTypeCallback = new PayTypeCallback(callback);
        RequestParams request = new RequestParams();
        PayParams.addCommonParams(getContext(), request);
        // Common parameters from PayParams are added as query data to the type request on the
        // configured base URL.
        String payurl = ApiConfig.baseUrl + "service/pay/type";

        HttpUtils httpClient = new HttpUtils();
        // Passes 20000 and 15000 ms timeouts and a 100 ms cache expiry to the HTTP client.
        httpClient.configTimeout(20000);
        httpClient.configSoTimeout(15000);
        httpClient.configCurrentHttpCacheExpiry(100L);
        httpClient.send(HttpRequest.HttpMethod.GET, payurl, request, payTypeCallback);
    }
   
    void updateTitle() {
        headerView.restoreState();
        // Unless the current title is the help title, the saved tip is replaced by the SDK pay
        // title. The result is set on the header and lastTip is cleared.
        if (!("" + headerView.getTitle()).equalsIgnoreCase("充值帮助")) {
            lastTip = SdkManager.getInstance().getPayTitle();
        }

        if (StringUtils.isNotEmpty("" + lastTip)) {
            headerView.setTitle(lastTip);
            lastTip = null;
        }
    }
    
    protected void saveSmsCount(int smsCount) {
        putPref("smscnt", smsCount + "");
    }

    /**
     * save last selected tab
     * @param group
     */
    final void saveLastGroup(String group) {
        putPref("last_group", group);
    }

    final String getLastGroup() {
        return getPref("last_group");
    }

    private void putPref(String key, String value) {
        // Preferences go through commit, so they are written synchronously; the pay list cache
        // uses a separate preferences file.
        getContext().getSharedPreferences("ssjjsysdkpay", 0).edit().putString(key, value).commit();
    }

    private String getPref(String key) {
        return getContext().getSharedPreferences("ssjjsysdkpay", 0).getString(key, "");
    }

    void pausePayList() {
        // Calls onResumePay even though the method is named pause; hideWeb relies on this call.
        if (payListView != null) {
            payListView.onResumePay();
        }
    }

    void closePay() {
        // Closes every overlay in turn, then stops the pay view; each hide method works even when
        // its overlay is not shown.
        hideHelp();
        hideLoading();
        hideWeb();
        hideCouponPanel();
        payListView.onStopPay();
    }
    
    /**
     * 加载列表完成后, 然后根据当前支付列表进行显示等操作
     * @param payGroups
     */
    void onPayListLoaded(ArrayList payGroups) {
        // An empty or null result leaves the current tabs and payItems as they were.
        if (payGroups == null || payGroups.size() == 0) {
            return;
        }

        payItems = payGroups;
        // Grouping comes before the SMS check, so the check sees group ids such as 32_33_34.
        visibleItems = PayChannelUtil.groupItems(payItems); // 如果有分组, 则进行分组.

         // The SMS group stays only with a SIM, the SEND_SMS permission and a channel for the
         // current operator; otherwise it is removed and smsState becomes blocked.
         for (int i = 0; i < visibleItems.size(); i++) {
            if ("32_33_34".equalsIgnoreCase(((PayRequestInfo) visibleItems.get(i)).group)) { // 短信支付通道
               // Only the unknown state moves to ready here, so a state that is already blocked
               // stays blocked on later loads.
               if (smsState == smsStateUnknown) {
                  smsState = smsStateReady;
               }

               boolean hasPermission = false;
               if (getContext().checkCallingOrSelfPermission(Manifest.permission.SEND_SMS)
                     == PackageManager.PERMISSION_GRANTED) {
                  hasPermission = true;
               }

               boolean hasSimCard = PhoneUtils.isSimReady(getContext());

               if (hasSimCard && hasPermission) {
                  // Searches payItems, not visibleItems, for the operator's SMS channel; null
                  // means no channel for this operator.
                  PayChannel pc = selectPayChannel(getContext(), payItems);
                  if (pc == null) {
                     visibleItems.remove(i);
                     smsPayEnabled = false;
                     String operatorName = NetworkUtils.getOperatorName(NetworkUtils
                           .getOperatorType(getContext()));
                     Log.d("", "has sim, " + operatorName);
                     DebugLog.logInfo(LOG_TAG, "no pay for " + operatorName);
                     smsState = smsStateBlocked;
                  }
               } else {
                  visibleItems.remove(i);
                  smsPayEnabled = false;
                  String simTip = "sim: " + (hasSimCard ? "yes" : "no");
                  String pmTip = "sms permission: " + (hasPermission ? "yes" : "no");
                  Log.d("", simTip + ", " + pmTip);
                  DebugLog.logInfo(LOG_TAG, "not show sms pay... " + simTip + ", " + pmTip);
                  smsState = smsStateBlocked;
               }
            }
         }
         // Ready here means the group was found and passed the checks on this or an earlier load.
         smsPayEnabled = smsState == smsStateReady;

         if (smsPayEnabled) {
            int smsCount = getSmsCount();
            // When the saved count is 0, the SMS group is hidden on this first load; the count is
            // then raised, so later loads keep the group.
            if (smsCount == 0) {
               for (int i = 0; i < visibleItems.size(); i++) {
                  if ("32_33_34".equalsIgnoreCase(((PayRequestInfo) visibleItems.get(i)).group)) {
                     visibleItems.remove(i);
                  }
               }
            }
            saveSmsCount(smsCount + 1);
         }

         // Removes or renames alipay and wechat groups depending on which SDK classes are present.
         visibleItems = filterPayItems(visibleItems);

         tabView.setItems(visibleItems);
         String lastGroup = getLastGroup();
         // A remembered SMS tab is dropped while SMS is disabled, so indexOfItem(null) picks the
         // first tab instead.
         if (!smsPayEnabled && lastGroup != null && lastGroup.equalsIgnoreCase("32_33_34")) {
            lastGroup = null;
         }
         // An unknown or missing group maps to index 0, so a tab is always selected when the list
         // is not empty.
         tabView.select(indexOfItem(lastGroup));
         Handler h = new Handler(Looper.getMainLooper());
         // The notice query is posted to the main looper 200 ms later instead of running during
         // tab setup.
         h.postDelayed(new NoticeQueryTask(this), 200L);
    }

    /**
     * 根据是否集成了支付宝/微信的 SDK, 在 SDK 通道和网页通道之间取舍
     * @param payGroups
     * @return
     */
    private ArrayList filterPayItems(ArrayList payGroups) {
        // Edits the list and its items in place and returns the same list; null or empty input is
        // returned unchanged.
        boolean hasWechatSdk = false;
        if (payGroups != null && !payGroups.isEmpty()) {
            PayRequestInfo wechatItem = null;
            PayRequestInfo wechatH5Item = null;
            PayRequestInfo alipaySdkItem = null;
            PayRequestInfo alipayItem = null;
            // Each id is matched once, and the last item with a given id wins; both wechat ids are
            // tagged 推荐.
            for (PayRequestInfo item : (ArrayList<PayRequestInfo>) payGroups) {
                if ("29_52".equalsIgnoreCase(item.group)) {
                    alipayItem = item;
                    continue;
                }
                if ("520".equalsIgnoreCase(item.group)) {
                    alipaySdkItem = item;
                    continue;
                }
                if ("70".equalsIgnoreCase(item.group)) {
                    item.tag = "推荐";
                    wechatItem = item;
                    continue;
                }
                if ("87".equalsIgnoreCase(item.group)) {
                    item.tag = "推荐";
                    wechatH5Item = item;
                }
            }

            String alipayClass = WxPayKeys.getAlipayClassName();
            boolean hasAlipaySdk = false;
            try {
                // A missing class throws and is caught, which leaves hasAlipaySdk false.
                hasAlipaySdk = Class.forName(alipayClass) != null;
            } catch (Exception ex) {
            }
            // If both alipay groups exist, the one that can't be used is removed. If only the SDK
            // group exists and the SDK class is missing, it is turned into the 29_52 web group
            // with payType 29 on each channel.
            if (alipayItem != null && alipaySdkItem != null) {
                if (hasAlipaySdk) {
                    payGroups.remove(alipayItem);
                } else {
                    payGroups.remove(alipaySdkItem);
                }
            } else if (alipaySdkItem != null && !hasAlipaySdk) {
                alipaySdkItem.group = "29_52";
                for (PayChannel channel : (ArrayList<PayChannel>) alipaySdkItem.channels) {
                    channel.payType = "29";
                    channel.payName = "支付宝";
                }
            }

            String wechatClass = WxPayKeys.getWeChatClassName();
            try {
                if (Class.forName(wechatClass) != null) {
                    hasWechatSdk = true;
                }
            } catch (Exception ex) {
            }
            // If both wechat groups exist, the 87 group is always dropped. If only 87 exists and
            // the SDK class is missing, it is renamed to group 70 with payType 70.
            if (wechatH5Item != null && wechatItem != null) {
                payGroups.remove(wechatH5Item);
            } else if (wechatH5Item != null && !hasWechatSdk) {
                wechatH5Item.group = "70";
                for (PayChannel channel : (ArrayList<PayChannel>) wechatH5Item.channels) {
                    channel.payType = "70";
                    channel.payName = "微信h5";
                }
            }
        }
        return payGroups;
    }
    

    private static String loadPayListCache(Context context) {
        SharedPreferences pref = context.getSharedPreferences("ssjj_info_pay", 0);
        // Returns an empty string when nothing is cached, so showPayList treats it as no cache.
        return pref.getString("key_pay_list", "");
    }
    
    protected int getSmsCount() {
        String cnt = getPref("smscnt");
        int smsCount = 0;
        // A missing or non-numeric stored value counts as 0.
        try {
            if (StringUtils.isNotEmpty(cnt)) {
                smsCount = Integer.valueOf(cnt);
            }
        } catch (NumberFormatException ex) {
        }
        return smsCount;
    }
    
    PayRequestInfo getPayGroup(int index) {
        // Returns null for any index outside visibleItems, or before the list has loaded.
        return visibleItems != null  && index >= 0 && index < visibleItems.size() ? (PayRequestInfo) visibleItems.get(index) : null;
    }
    
    private PayChannel selectPayChannel(Context context, ArrayList list) {
        int operator = NetworkUtils.getOperatorType(context);
        PayChannel channel = null;
        // Operator types 3, 2 and 1 map to channels 32, 33 and 34; any other value also uses 32.
        if (operator == 3) {
            channel = PayChannelUtil.findChannel(payItems, "32");
        } else if (operator == 2) {
            channel = PayChannelUtil.findChannel(payItems, "33");
        } else if (operator == 1) {
            channel = PayChannelUtil.findChannel(payItems, "34");
        } else {
            channel = PayChannelUtil.findChannel(payItems, "32");
        }
        return channel;
    }

    private static void savePayListCache(Context context, String payListJson) {
        SharedPreferences pref = context.getSharedPreferences("ssjj_info_pay", 0);
        SharedPreferences.Editor editor = pref.edit();
        // Written only after a response parses into at least one group, so a bad reply never
        // replaces a good cache.
        editor.putString("key_pay_list", payListJson);
        editor.commit();
    }
    
    
    int indexOfItem(String group) {
        // Null or empty groups, a list that has not loaded, or no match all return 0.
        if (!StringUtils.isNotEmpty(group) || visibleItems == null) {
            return 0;
        }
        for (int i = 0; i < visibleItems.size(); i++) {
            if (group.equals(((PayRequestInfo) visibleItems.get(i)).group)) {
                return i;
            }
        }
        return 0;
    }

    void dismissPayList() {
        if (payListView != null) {
            // Calls payListView.onDestroyPay; hideLoading runs this after each real hide.
            payListView.onDestroyPay();
        }
    }
   
    protected void stopPayList() {
        if (payListView != null) {
            payListView.clearCurrentPage();
        }
    }

    /**
     * Static access, so the flag can be read before any PayContent exists.
     */
    protected static boolean isPaying() {
        return sPaying;
    }
    
    protected static void setPaying(boolean paying) {
        PayContent.sPaying = paying;
    }
    
    /**
     * 处理支付结果页: native=1 时用原生界面显示结果.
     * @param url
     * @return 是否已处理
     */
    private boolean handlePayResult(String url) {
       // Example: ...?native=1&result=0&orderId=A1&tip=x gives FAILED with title 充值失败. With no
       // action, backToGame equals success (false), so the button reads 返回充值 and the tip becomes
       // 订单号：A1 followed by a newline and x.
       boolean handled = false;
       if (StringUtils.isEmptyOrNull(url)) {
          return handled;
       }

       Bundle data = NetworkUtils.parseQuery(url);
       String nativePay = data.getString("native");
       String orderNo = data.getString("orderId");
       String tip = data.getString("tip");
       String result = data.getString("result");
       String title = data.getString("title");
       String action = data.getString("action");
       String btnText = data.getString("btnText");

       // Without native=1 nothing is shown and false is returned, so the WebView loads the result
       // page itself.
       if ("1".equalsIgnoreCase(nativePay)) {
          boolean success = "1".equalsIgnoreCase(result);
          // A result other than 0, 1 or 2 keeps the TIP type and the 充值提示 title.
          String resultType = PayResultType.TIP;
          String defaultTitle = "充值提示";
          if ("1".equalsIgnoreCase(result)) {
             resultType = PayResultType.SUBMITTED;
             defaultTitle = "订单号已提交";
          } else if ("0".equalsIgnoreCase(result)) {
             resultType = PayResultType.FAILED;
             defaultTitle = "充值失败";
          } else if ("2".equalsIgnoreCase(result)) {
             resultType = PayResultType.TIP;
             defaultTitle = "充值提示";
          }
          
          // 是否返回游戏
          boolean backToGame = false;
          // Any non-empty action other than 1 means returning to the pay list, even after success.
          if (StringUtils.isNotEmpty(action)) {
             if ("1".equalsIgnoreCase(action)) {
                backToGame = true;
             }
          } else {
             backToGame = success;
          }

          // The order number is added only when the tip exists and doesn't already contain it; a
          // null tip gives an empty text even with an order number.
          String finalTip = (StringUtils.isNotEmpty(orderNo) && tip != null && !tip.contains(orderNo)
                ? "订单号：" + orderNo + "\n" : "") + (tip == null ? "" : tip);

          String btnDefaultText = backToGame ? "返回游戏" : "返回充值";
          ResultBackAction listener = new ResultBackAction(this, backToGame);

          String finalTitle = StringUtils.isNotEmpty(title) ? title : defaultTitle;
          String btnClickText = StringUtils.isNotEmpty(btnText) ? btnText : btnDefaultText;

          // The web overlay is closed before the native result is shown in the pay view.
          hideWeb();
          payListView.showResult(resultType, finalTitle, finalTip, btnClickText, listener);
          handled = true;
       }
       return handled;
    }
    
    /**
     * 设置支付回调. 
     * @param l
     */
    void setOnFinishListener(OnFinishListener l) {
       onFinishListener = l;
    }

    /**
     * HTTP callback for the type request. Both outcomes check for cancellation first and end with
     * payListView.queryNotice, so notices are queried after every request that was not cancelled.
     */
    private class PayTypeCallback extends PendingRequest {
        PayListCallback callback = null;

        PayTypeCallback(PayListCallback callback) {
            this.callback = callback;
        }

        @Override
        void onError(int errorCode, String errorMessage) {
        }

        @Override
        public void onFailure(HttpException ex, String errorMessage) {
            super.onFailure(ex, errorMessage);
            onRequestFailed("pay", ex, errorMessage);

            // The base class reporting runs before this check, so cancelled requests are still
            // reported.
            if (isCancelRequested()) {
                return;
            }
            String payList = "" + errorMessage;
            // A positive code parsed from the message replaces the raw text with a network error
            // message; otherwise the raw message is passed on.
            int errorCode = NetworkUtils.parseErrorCode(errorMessage);
            if (errorCode > 0) {
                payList = NetworkUtils.getNetworkErrorMessage(PayContent.this.getContext(), errorCode);
            }
            if (callback != null) {
                callback.onFail(errorCode, payList);
            }
            
            payListView.queryNotice();
        }
        
        @Override
        public void onSuccess(ResponseInfo responseInfo) {
            super.onSuccess(responseInfo);
            onRequestSucceeded("pay", responseInfo);

            if (isCancelRequested()) {
                return;
            }
            
            String payListJson = (String) responseInfo.result;
            
            ArrayList payGroups = null;
            // Only a response that parses into at least one group is cached and passed to
            // onLoaded; an empty one becomes onFail with code 0.
            if (StringUtils.isNotEmpty(payListJson)) {
                payGroups = PayChannel.parseList(payListJson);
                if (payGroups != null && payGroups.size() > 0) {
                    savePayListCache(PayContent.this.getContext(), payListJson);
                }
            }
            if (payGroups != null && payGroups.size() > 0) {
                if (callback != null) {
                    callback.onLoaded(payGroups);
                }
            } else {
                if (callback != null) {
                    callback.onFail(0, "获取充值列表为空");
                }
            }
            
            payListView.queryNotice();
        }

        @Override
        void onResult(Object rawResult) {
        }
    }
    
    /**
     * Receives the outcome of loadPayTypes; showPayList passes an initial-load or a refresh
     * implementation.
     */
    interface PayListCallback {
        void onLoaded(ArrayList payList);

        void onFail(int errorCode, String errorMsg);
    }

    /**
     * Callback stored in onFinishListener by setOnFinishListener.
     */
    interface OnFinishListener {
       public void onFinish();
    }

    OnFinishListener onFinishListener = null;

    /**
     * 获取支付类型对应的页面标题.
     * @param payType
     * @return
     */
     String getRechargeTitle(String payType) {
       // Maps a pay type code to the header title for its recharge page; any other code gives an
       // empty string, which handleRecharge ignores.
       String title = "";
       if ("29".equals(payType)) {
          title = "支付宝充值";
       } else if ("43".equals(payType)) {
          title = "财付通充值";
       } else if ("28".equals(payType)) { // 移动充值卡
          title = "移动充值卡充值";
       } else if ("30".equals(payType)) { // 联通充值卡
          title = "联通充值卡充值";
       } else if ("41".equals(payType)) { // 电信充值卡
          title = "电信充值卡充值";
       } else if ("31".equals(payType)) {
          title = "手机充值卡充值";
       } else if ("20".equals(payType)) {
          title = "Acme一卡通充值";
       } else if ("70".equals(payType)) {
          title = "微信-支付结果";
       } else if ("101".equals(payType)) {
          title = "QQ钱包-支付结果";
       } else if ("135".equals(payType)) {
          title = "京东充值";
       }
      return title;
    }
}
