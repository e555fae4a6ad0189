/*
 * Builds and drives the recharge screen. The screen is a scrollable column with a notice bar and a
 * content area that is swapped between payment pages, result panels and a repair prompt, with a
 * customer-service line pinned underneath. loadPayOrder picks a page from the pay-type key. A
 * page's submit goes through prepareSubmit and onPayButton, which routes each pay type to a URL
 * opener, an H5 activity, an install-check-then-order path, a balance check or the SMS
 * confirmation flow. Order, balance, notice and remittance requests go out through HttpUtils with
 * PendingRequest callbacks, which answer by calling showResult, showOrderStatus or the
 * PayViewListener. Shared fields such as currentPage, payMode, submitting and the running task
 * references decide what later calls do, so the lifecycle hooks cancel rotation, polling and
 * pending orders.
 */
package com.welvaren.sdk.base.pay2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.welvaren.sdk.CryptoUtil;
import com.welvaren.sdk.base.page.ActivityController;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.base.util.KeyboardUtils;
import com.welvaren.sdk.base.util.NetworkUtils;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.base.util.UiHelper;
import com.welvaren.sdk.pay.PayAmountInfo;
import com.welvaren.sdk.pay.PayChannelUtil;
import com.welvaren.sdk.pay.PayChecker;
import com.welvaren.sdk.pay.PayConfig;
import com.welvaren.sdk.pay.AppH5Pay;
import com.welvaren.sdk.pay.PayH5;
import com.welvaren.sdk.pay.PayInfo;
import com.welvaren.sdk.pay.PayRequestInfo;
import com.welvaren.sdk.pay.PayResultListener;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.client.HttpRequest;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面模块
 */
public class PayView extends BaseItemView {
    /**
     * Log tag; PayResultHandler and queryPayResult log under it.
     */
    static final String TAG = PayView.class.getSimpleName();

    /**
     * Created on first use by getPayHelper and used only by startTask to launch PendingRequest
     * tasks such as the poll task.
     */
    private PayHelper payHelper;

    /**
     * Outermost view, returned by getView; holds the scroll area with the service line below it.
     */
    private LinearLayout rootLayout;
    /**
     * Its interceptEnabled and attachedPage are reset on every loadPayOrder and set again only for
     * pay type "104".
     */
    protected PayScrollView scrollContainer;
    /**
     * 当前显示的充值界面
     */
    protected PayRechargeView currentPage = null;
    /**
     * The last pay order and amount passed to loadPayOrder; retryPay reloads with both and does
     * nothing while either is null.
     */
    PayAmountInfo payParams = null;
    PayRequestInfo payOrder = null;
    /**
     * Page instances are built on first use and then reused; onPayButton tells pages apart by
     * reference, so each field must keep the instance that was put on screen.
     */
    private PayContentView orderPage = null;
    private RechargeCardPay channel28Page = null;
    private RechargeCardPay channel31Page = null;
    private RechargeCardPay channel20Page = null;
    /**
     * Each balance page has two timestamps: the open time allows an automatic refresh only when
     * more than 3 seconds have passed, and the refresh time limits refreshes to one per second.
     */
    ExchangePay balancePage = null;
    private long lastBalancePageOpen = 0;
    private long lastBalanceRefresh = 0;
    ExchangePay coinPage = null;
    private long lastCoinPageOpen = 0;
    private long lastCoinRefresh = 0;
    ExchangePay boxCoinPage = null;
    private long lastBoxPageOpen = 0;
    private long lastBoxRefresh = 0;
    private ManualPayView transferPage = null;
    /**
     * Modes for showPayPage; any other value falls back to the bank list, the same as mode 1.
     */
    private int MODE_BANK_LIST = 1;
    int MODE_MANUAL_EDIT = 2;
    private int MODE_MANUAL_LIST = 3;
    private PayChannelView remitPage = null;
    PayBaseContentView resultPage = null;
    /**
     * One shared listener is set on every recharge page, and another on the manual transfer page.
     */
    PayRechargeView.OnPayActionListener pageListener = new PayActionListener(this);
    private PayInputView.PaymentListener transferListener = new PayPaymentListener(this);
    protected LinearLayout optionsContainer;
    private TipBarView tipBar;
    protected SimpleTextItem serviceView;
    LinearLayout contentLayout;
    /**
     * Set by onPayButton, read by isBusy and cleared only by reset.
     */
    boolean submitting = false;
    /**
     * Read by refreshPayList: 1 filters payOptions by amount, 2 is polling mode (set by
     * startPollMode), 3 asks the listener to show the pay list.
     */
    int payMode = 1;
    /**
     * Last amount given to refreshPayList, returned by getSelectedAmount.
     */
    private int selectedAmount = 0;
    /**
     * The SMS countdown and its order request; cancelPendingOrder checks both to decide whether to
     * show a submitted status, then stops and clears them.
     */
    SmsCountdownTask smsTask = null;
    OrderCallback orderTask = null;
    private BalanceCallback balanceTask = null;
    private RemitCallback remitTask = null;
    /**
     * Notices from the last query_notice response; null when there are none, after a failed
     * request or after a JSON error.
     */
    private ArrayList notices = null;
    /**
     * The pending rotation runnable and its delay in milliseconds between notices.
     */
    private NoticeRotator rotateTask = null;
    private int rotateInterval = 5000;
    private View.OnClickListener tipClickListener = new NoticeClickListener(this);
    private NoticeCallback noticeTask = null;
    /**
     * Current poll task; startPollMode cancels the old one before startPoll replaces it, and
     * onStopPay cancels it.
     */
    private CouponResponseHandler pollTask;
    /**
     * Source list that refreshPayList filters by minimum amount; while it is null the listener
     * receives null.
     */
    List payOptions;

    /**
     * Receives every status, message, URL and list event; each notify method does nothing while it
     * is null.
     */
    PayViewListener payCallback = null;
    KeyboardUtils.KeyboardListener viewListener;

    PayView(Context context) {
        super(context);
        // initViews must run here, because getView, hideTip and every show method use the layouts
        // it creates.
        initViews(context);
    }

    /**
     * Creates the helper on first call, with a check inside a lock on the PayView class so that
     * concurrent first calls build only one.
     */
    private PayHelper getPayHelper() {
        if (payHelper == null) {
            synchronized (PayView.class) {
                if (payHelper == null) {
                    payHelper = new PayHelper(this.getContext());
                }
            }
        }
        return payHelper;
    }


    /**
     * Builds the tree root → (scroll area → options column → [tip bar, content area]) + service
     * line; everything below the tip bar lives in contentLayout, which the show methods empty and
     * refill.
     */
    private void initViews(Context context) {
        rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rootLayout.setLayoutParams(params);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout.setTag(this);

        scrollContainer = new PayScrollView(context);// 充值界面
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the scroll area take the height left over after the service line, which
        // keeps that line at the bottom of the screen.
        scrollParams.weight = 1;
        scrollContainer.setLayoutParams(scrollParams);
        scrollContainer.setPadding(dpToPx(10), 0, dpToPx(10), 0);
        scrollContainer.setVerticalScrollBarEnabled(false);
        scrollContainer.setHorizontalScrollBarEnabled(false);
        scrollContainer.setFadingEdgeLength(0);
        rootLayout.addView(scrollContainer);

        optionsContainer = new LinearLayout(context);
        LinearLayout.LayoutParams optionsParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        optionsContainer.setLayoutParams(optionsParams);
        optionsContainer.setOrientation(LinearLayout.VERTICAL);
        optionsContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        optionsContainer.setLayoutParams(optionsParams);
        // A ScrollView takes a single child, so the tip bar and the content area are both placed
        // inside optionsContainer.
        scrollContainer.addView(optionsContainer);

        // 充值提示条
        tipBar = new TipBarView(context);

        // The click listener is on the tip bar's view, whose tag showNotice sets to the notice
        // shown.
        tipBar.getView().setOnClickListener(tipClickListener);
        optionsContainer.addView(tipBar.getView());

        // 充值方式内容区
        contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setLayoutParams(contentParams);
        optionsContainer.addView(contentLayout);

        // 客服热线
        serviceView = new SimpleTextItem(context);
        serviceView.setText("客服热线：400-000-0000");
        rootLayout.addView(serviceView.getView());
        // The click handler goes on the label inside the service item, not on the whole item view.
        serviceView.label.setOnClickListener(new ServiceClickListener(this));

        // Starts hidden; filterNotices shows it once notices match the chosen pay type.
        hideTip();

        // Built once per instance and kept in viewListener, which is not read anywhere else in
        // this class.
        if (viewListener == null) {
            viewListener = new PayStateForwarder(this);
        }
    }

    /**
     * 打开H5充值界面
     */
    private void openH5Page(OrderRequest order, String title) {
        // Uses the same activity key as openAliH5Page but also passes a title; the URL comes from
        // buildOrderUrl, so it carries the encoded order query.
        Intent intent = new Intent();
        String url = buildOrderUrl(order);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        ActivityController.openSdkActivity(this.getContext(), intent, "openAliH5");
    }

    /**
     * 启动异步任务
     *
     * @param task
     */
    private void startTask(PendingRequest task) {
        // All tasks go through the one lazily created helper.
        getPayHelper().startRequest(task);
    }

    /**
     * 修复包信息
     */
    void showRepairInfo(RepairPackageManager.RepairInfo data) {
        // With nothing to repair, control goes straight to the listener's onPayStart and the
        // content area is left as it is.
        if (data == null || !data.isAvailable()) {
            notifyPayStart();
            return;
        }
        // A missing size shows as an empty detail line rather than the text "null".
        String detail = TextUtils.isEmpty(data.size) ? "" : data.size;
        // clearCurrentPage runs before the views are swapped so the keyboard of the old page's
        // focused input is hidden.
        clearCurrentPage();
        RepairPromptView prompt = new RepairPromptView(getContext());
        prompt.setTitle("支付宝有更新");
        prompt.setMessage(data.tips);
        prompt.setDetail(detail);
        prompt.setPositiveButton("立即更新游戏", new RepairDownloadAction(this, data));
        prompt.setNegativeButton("其他充值方式", new OtherPaymentAction(this));
        contentLayout.removeAllViews();
        contentLayout.addView(prompt.getView());
        // No recharge page is active while the prompt shows, so isReady returns false and
        // setCurrentPageEnabled does nothing.
        currentPage = null;
        scrollContainer.scrollTo(0, 0);
    }

    /**
     * 通过监听器通知消息
     *
     * @param msg
     */
    void notifyMessage(String msg, int type) {
        // The type value is passed through untouched; callers here pass 2000.
        if (payCallback != null) {
            payCallback.onMessage(msg, type);
        }
    }

    /**
     * 判断错误内容
     *
     * @param errorContent
     * @return
     */
    boolean handlePayError(String errorContent) {
        // Returns false after replacing the content with an error panel; returns true when there
        // is nothing to report, for example a null, empty or non-HTML body.
        if (errorContent != null && errorContent.length() > 0) {// 请求返回的错误信息
            // Only bodies containing "<html" produce a message; a JSON error body returns null
            // here and so is not treated as an error.
            String msg = extractOrderError(errorContent);
            if (StringUtils.isNotEmpty(msg)) {
                dismissProgress();
                showResult(PayBaseContentView.TYPE_ERROR,
                        "充值失败", msg, "返回充值",
                        new ReloadAction(this));
                return false;
            }
        }

        return true;
    }

    /**
     * 打开充值链接
     *
     * @param order 充值信息
     */
    private void openPayUrl(OrderRequest order) {
        // Shows a short message, then hands the built order URL to the listener through
        // openResultUrl, which also reports the event.
        notifyMessage("正在打开充值...", 2000);
        openResultUrl(buildOrderUrl(order), order.payType);
    }

    /**
     * 根据当前支付方式过滤充值提示内容
     */
    private void filterNotices(PayRequestInfo data) {
        // A null pay order hides the bar as well, which is what NoticeCallback gets when notices
        // arrive before any pay type is chosen.
        if (notices == null || notices.size() == 0 || data == null) {// 没有充值提示内容，隐藏提示条
            hideTip();
            return;
        }

        ArrayList filtered = new ArrayList();
        for (int i = 0; i < notices.size(); i++) {
            Notice notice = (Notice) notices.get(i);
            // The type is normalized before comparing, so differently formatted codes for the same
            // channel can still match.
            String type = PayChannelUtil
                    .normalize(notice.type);
            // A notice is kept when its type matches the current pay type ignoring case, is "0",
            // or is empty; for pay type "87", notices typed "87", "0" and "" are kept and "29" is
            // dropped.
            if (data.payType.equalsIgnoreCase(type) || "0".equalsIgnoreCase(type)
                    || StringUtils.isEmptyOrNull(type)) {
                filtered.add(notice);
            }
        }
        // Any running rotation is stopped before one notice is shown or a new rotation starts, so
        // two rotators never post at the same time.
        cancelRotation();
        if (filtered.size() == 0) {// 当前支付方式无充值提示内容，隐藏提示条
            hideTip();
        } else if (filtered.size() == 1) {
            showNotice((Notice) filtered.get(0));
        } else {// 有多条充值提示内容，轮播显示
            showRotatingNotices(filtered);
        }
    }

    /**
     * 通过监听器通知充值状态
     *
     * @param msg
     */
    void notifyStatus(String msg) {
        if (payCallback != null) {
            payCallback.onStatus(msg);
        }
    }

    /**
     * 返回错误的订单的错误信息
     *
     * @param responseBody
     * @return
     */
    private String extractOrderError(String responseBody) {
        // Concatenating with "" turns a null body into the text "null", so the checks below never
        // see null.
        responseBody = "" + responseBody;
        if (responseBody.indexOf("<html") >= 0) {

            // The fallback keeps at most the first 20 characters; a 300-character HTML page gives
            // "订单错误(" plus its first 20 characters plus ")".
            String error = "订单错误" + "("
                    + responseBody.substring(0, responseBody.length() <= 20 ? responseBody.length() : 20) + ")";
            int start = responseBody.indexOf("</span><h3>");
            int end = responseBody.indexOf("</h3></b>");
            // The marker must come after index 0 and the closing marker after it; for
            // "<b><span>x</span><h3>Bad amount</h3></b>" the result is "Bad amount".
            if (start > 0 && end > 0 && end > start) {
                error = responseBody.substring(start + "</span><h3>".length(), end);
            }

            return error;
        }

        return null;
    }

    /**
     * 生成订单
     *
     * @param order 订单信息
     */
    private void createOrder(OrderRequest order) {
        // The start time is passed to the callback together with the channel tag.
        String channel = PayChannelUtil.getChannelTag(order.payType);
        notifyStatus("正在生成订单...");
        long time = System.currentTimeMillis();
        requestOrder(order, new CreateOrderCallback(this, channel, time));
    }

    /**
     * 查询支付结果
     *
     * @param payType
     * @param orderId
     */
    private void queryPayResult(final String orderId, String payType) {
        notifyMessage("正在查询支付结果...", 2000);
        // orderId is appended to the query as given, without encoding.
        String url = ApiConfig.queryOrderUrl + "?orderId=" + orderId;
        DebugLog.logInfo(TAG, "查询支付结果， queryOrderUrl： " + url);
        openResultUrl(url, payType);
    }

    /**
     * 检测支付环境是否可用，如果可用，生成订单
     *
     * @param order 订单信息
     */
    private void createOrderIfReady(OrderRequest order) {
        // When PayChecker.check returns false no order is requested and no status is sent from
        // here.
        String channel = PayChannelUtil.getChannelKey(order.payType);
        if (PayChecker.check(getContext(), true)) {
            notifyStatus("正在生成订单...");
            long time = System.currentTimeMillis();
            requestOrder(order, new UnionPayOrderCallback(this, channel, time));
        }
    }

    /**
     * 打开充值链接
     *
     * @param url
     * @param payType 支付类型
     */
    void openResultUrl(String url, String payType) {
        // Reports "s_web_" plus the channel tag before the listener opens the URL.
        String payTag = PayChannelUtil.getChannelTag(payType);
        EventReporter.report(this.getContext(), "pay", "s_web_" + payTag, "");

        if (payCallback != null) {
            payCallback.onOpenUrl(url, payType);
        }
    }

    /**
     * 生成微信订单
     *
     * @param order 充值信息
     */
    @SuppressWarnings("rawtypes")
    private void createWxOrder(OrderRequest order) {
        // The pay class is looked up by name and its three static Context methods are called
        // through reflection; any failure, including a missing class or method, ends in the catch
        // below with a toast.
        try {
            Class cls = Class.forName("com.welvaren.sdk.pay.PayWX");
            Method hasInstallMethod = cls.getMethod("hasInstallWX", Context.class);
            Method supportMethod = cls.getMethod("isSupportWXPay", Context.class);
            Method callbackMethod = cls.getMethod("hasWXPayCallbackActivity", Context.class);
            // Each reflective result is unboxed and negated; a null return fails the unboxing and
            // lands in the catch.
            Boolean wxNotInstalled = !(Boolean) hasInstallMethod.invoke(null, this.getContext());
            Boolean unSupportWx = !(Boolean) supportMethod.invoke(null, this.getContext());
            Boolean noPayActivity = !(Boolean) callbackMethod.invoke(null, this.getContext());
            String channel = PayChannelUtil.getChannelKey(order.payType);

            // Checks run in order: not installed, then unsupported version; an order is requested
            // only when both pass.
            if (wxNotInstalled) {
                Toast.makeText(this.getContext(), "您未安装微信，请使用其他方式充值！",
                        Toast.LENGTH_SHORT).show();
            } else if (unSupportWx) {
                Toast.makeText(this.getContext(),
                        "您的微信版本不支持微信充值，请升级微信或使用其他方式充值！",
                        Toast.LENGTH_SHORT).show();
            } else {
                if (noPayActivity) {
                    // 缺少支付回调界面时仍继续生成订单
                }
                notifyStatus("正在生成订单...");
                long time = System.currentTimeMillis();
                requestOrder(order, new WxPayOrderCallback(this, channel, time));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.getContext(), "微信SDK不可用，请使用其他方式充值",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 生成QQ钱包订单
     *
     * @param order 充值信息
     */
    private void createQqOrder(OrderRequest order) {
        // Installation is checked before any request, so a missing app costs only a toast.
        boolean qqInstalled = AppH5Pay.isAppInstalled(this.getContext());
        if (!qqInstalled) {
            Toast.makeText(this.getContext(), "您未安装QQ，请安装QQ，或使用其他方式充值。",
                    Toast.LENGTH_LONG).show();
            return;
        }

        String channel = PayChannelUtil.getChannelTag(order.payType);
        notifyStatus("正在生成订单...");
        long time = System.currentTimeMillis();
        requestOrder(order, new QqWalletH5Callback(this, order, channel, time));
    }

    /**
     * 生成微信H5充值订单
     *
     * @param order 充值信息
     */
    private void createWxH5Order(OrderRequest order) {
        // Same gate as createQqOrder, but using the H5 helper's WeChat install check.
        boolean wxInstalled = PayH5.isWeixinInstalled(this.getContext());
        if (!wxInstalled) {
            Toast.makeText(this.getContext(), "您未安装微信，请安装微信，或使用其他方式充值。",
                    Toast.LENGTH_LONG).show();
            return;
        }

        String channel = PayChannelUtil.getChannelTag(order.payType);
        notifyStatus("正在生成订单...");
        long time = System.currentTimeMillis();
        requestOrder(order, new WxH5PayCallback(this, order, channel, time));
    }

    /**
     * 启动H5页面，充值
     *
     * @param order 订单信息
     */
    private void openAliH5Page(OrderRequest order) {
        // Unlike openH5Page, no title extra is passed.
        Intent intent = new Intent();
        String url = buildOrderUrl(order);
        intent.putExtra("url", url);
        ActivityController.openSdkActivity(this.getContext(), intent, "openAliH5");
    }

    /**
     * 使用手游币支付
     */
    private void payWithBalance(OrderRequest order) {
        // The amount falls back to 1 when it does not parse; with a balance of 5, amount "10"
        // shows the toast and amount "3" opens the pay URL.
        if (balancePage == null)
            return;

        PayChannelUtil.getChannelKey(order.payType);
        if (balancePage.getBalance() < StringUtils.parseIntOrDefault(
                order.amount, 1)) {
            UiHelper.showToast(this.getContext(), "您的手游币余额不足");
        } else {
            openPayUrl(order);
        }

    }

    /**
     * 使用游币支付
     */
    private void payWithCoin(OrderRequest order) {
        // Same check as payWithBalance, against the coin page balance.
        if (coinPage == null)
            return;

        PayChannelUtil.getChannelKey(order.payType);
        if (coinPage.getBalance() < StringUtils.parseIntOrDefault(
                order.amount, 1)) {
            UiHelper.showToast(this.getContext(), "您的游币余额不足");
        } else {
            openPayUrl(order);
        }

    }

    /**
     * 重载内容页
     *
     * @param data
     * @param option
     */
    private void showOrderPageAgain(PayRequestInfo data,
                                    PayAmountInfo option) {
        // Pay type "520" reaches the order page through this wrapper.
        showOrderPage(data, option);
    }

    /**
     * 使用游戏盒游币支付
     */
    private void payWithBoxCoin(OrderRequest order) {
        // Same check as payWithBalance, against the box coin page balance.
        if (boxCoinPage == null)
            return;

        PayChannelUtil.getChannelKey(order.payType);
        if (boxCoinPage.getBalance() < StringUtils.parseIntOrDefault(
                order.amount, 1)) {
            UiHelper.showToast(this.getContext(), "您的示例游戏盒游币余额不足");
        } else {
            openPayUrl(order);
        }

    }

    /**
     * 检测用户选择的充值金额
     */
    private void checkRemitAmount(OrderRequest order) {
        // Moves on to the SMS confirmation only when selectMoney parses to a positive number; both
        // branches before that show the same toast whatever order.amount holds.
        if (remitPage == null || order == null)
            return;

        int selectedMoney = StringUtils.parseIntOrDefault(order.selectMoney, 0);
        int orderAmount = StringUtils.parseIntOrDefault(order.amount, 0);

        if (orderAmount > 0 && selectedMoney <= 0) {// 没有选择充值金额
            UiHelper.showToast(this.getContext(), "请选择金额");
        } else if (orderAmount <= 0 && selectedMoney <= 0) {// 没有选择充值金额
            UiHelper.showToast(this.getContext(), "请选择金额");
        } else {
            showSmsConfirm(order);
        }
    }

    /**
     * 显示短信确认框
     */
    private void showSmsConfirm(OrderRequest order) {
        // The dialog cannot be dismissed by back or outside touch, so the user must choose one of
        // the two buttons.
        Context context = this.getContext();
        AlertDialog.Builder builder = UiHelper
                .createDialogBuilder(context);
        String message = "您将使用短信充值" + order.selectMoney
                + "元，充值成功后您将收到运营商的回复短信。";
        // Pay type "34" gets an extra line about the charge being collected through the phone
        // bill.
        if (order.payType.equals("34")) {
            message += "\n本次充值费用由示例手游从您的话费中代收。";
        }

        builder.setMessage(message);
        builder.setTitle("短信充值提示");
        builder.setCancelable(false);

        String channel = PayChannelUtil.getChannelKey(order.payType);
        // The dialog impression is reported with the channel key, as "s_" + key + "_cf_dlg".
        EventReporter.report(context, "pay", "s_" + channel + "_cf_dlg", "");

        builder.setNegativeButton("取消", new SmsCancelDialogListener(this, context, channel));

        builder.setPositiveButton("立即充值", new PayConfirmDialogListener(this, context, channel, order));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 开始短信倒计时，生成短信充值订单
     *
     * @param order 充值信息
     */
    final void startSmsPay(OrderRequest order) {
        // Cancelling any earlier countdown and order first keeps a single SMS order in flight.
        String channel = PayChannelUtil.getChannelKey(order.payType);

        cancelPendingOrder();

        // The countdown task is created but not started here; the first argument of its later
        // execute call becomes its message.
        smsTask = new SmsCountdownTask(order);
        notifyStatus("正在生成订单...");
        System.currentTimeMillis();
        // orderTask is set before the request goes out, so a cancel during the request counts as
        // an order cancel in cancelPendingOrder.
        orderTask = new SmsOrderCallback(this, order, channel);
        requestOrder(order, orderTask);
    }

    /**
     * 检测支付宝安全性升级包信息
     */
    private void checkAlipaySecurity() {
        // A cached result is shown at once; otherwise an info panel covers the content while the
        // check runs and the listener handles the outcome.
        RepairPackageManager.RepairInfo cache = RepairPackageManager.getInstance()
                .getCachedInfo();
        if (cache != null) {
            showRepairInfo(cache);
        } else {
            showResult(PayBaseContentView.TYPE_INFO, "安全检测",
                    "正在检查支付宝插件安全状态...", null,
                    null);
            RepairPackageManager.getInstance().checkRepair(getContext(), new RepairCheckListener(this));
        }
    }

    /**
     * 当充值方式不可用的时候，显示其它支付方式
     */
    final void showOtherPayment() {
        // Prefixing "" turns a null default label into the text "null" rather than passing null.
        showResult(PayBaseContentView.TYPE_INFO, "" + PayConfig.getDefaultLabel(), "",
                "使用其他充值方式", new OtherPaymentAction(this));
    }

    /**
     * 启动轮询
     */
    private void startPoll() {
        // The new task is kept in pollTask so startPollMode, refreshPayList and onStopPay can
        // cancel or check it.
        pollTask = new PollTask(this);
        startTask(pollTask);
    }

    /**
     * 取消已发送的订单或短信指令
     */
    private void cancelPendingOrder() {
        // The countdown starts at 13 and maxSeconds is 10, so the submitted status is shown on
        // cancel only after at least three ticks and only when the order request has already
        // finished.
        if (smsTask != null && !smsTask.isCancelled()) {
            if (orderTask == null && smsTask.countdown <= smsTask.maxSeconds) {
                showOrderStatus(smsTask.order, smsTask.message, 1);
            }
            // stopped is set before cancel so the background loop also ends at its next check, not
            // only through interruption.
            smsTask.stopped = true;
            smsTask.cancel(true);
            smsTask = null;
        }
        // Runs only while the order request is still pending; it reports the cancel, shows a toast
        // and cancels the request.
        if (orderTask != null) {
            EventReporter.report(this.getContext(), "pay", "s_sms_cc_order", "");

            Toast.makeText(this.getContext(), "订单已取消", Toast.LENGTH_SHORT)
                    .show();
            orderTask.cancel();
            orderTask = null;
        }
    }

    /**
     * 关闭进度条
     */
    final void dismissProgress() {
        // Every progress dismissal goes through the listener's onDismiss.
        if (payCallback != null) {
            payCallback.onDismiss();
        }
    }

    @Override
    View getView() {
        return rootLayout;
    }

    /**
     * 创建充值链接
     */
    String buildOrderUrl(OrderRequest order) {
        // Carries the same parameters as requestOrder, but the whole query is encoded by
        // CryptoUtil and appended to payBaseUrl so it can be opened as a page.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pay_money", order.amount); // 充值金额
        params.addQueryStringParameter("pay_type", order.payType); // 充值方式
        params.addQueryStringParameter("sub_type", order.subType); // 充值类型
        params.addQueryStringParameter("select_money", order.selectMoney); // 用户选择的充值金额
        // use_coupon is sent only when a coupon value is present; the coupon value itself is not
        // sent.
        if (!StringUtils.isEmptyOrNull(order.coupon)) { // 是否优惠
            params.addQueryStringParameter("use_coupon", "1");
        }
        PayParams.addCommonParams(this.getContext(), params);
        params.addQueryStringParameter("callback_info", order.callbackInfo); // 游戏自定义信息

        String url = ApiConfig.payBaseUrl + "service/pay/order?"
                + CryptoUtil.encode(params);
        DebugLog.logInfo("sdk", "order url:\n" + url);
        return url;
    }

    protected void refreshPayList(int amount, boolean showTip) {
        // Stores the amount and asks the listener to refresh before acting on payMode.
        this.selectedAmount = amount;
        this.notifyListRefresh();
        switch (payMode) {
            case 1:
                if (payOptions == null) {
                    notifyList(null, showTip);
                } else {
                    List options = new ArrayList();
                    Iterator it = payOptions.iterator();
                    while (it.hasNext()) {
                        PayInfo option = (PayInfo) it.next();
                        // minAmount must parse as an integer or parseInt throws; for amount 30
                        // with minimums "10" and "50", only the first option is passed on.
                        if (amount >= Integer.parseInt(option.minAmount)) {
                            options.add(option);
                        }
                    }

                    notifyList(options, showTip);
                }
                break;
            case 2:

                notifyStatus("正在全力加载...");
                // A new poll starts only when none exists or the current one has been asked to
                // cancel.
                if (pollTask == null || pollTask.isCancelRequested()) {
                    startPollMode();
                }

                break;

            case 3:
                if (payCallback != null) {
                    payCallback.onShowPayList();
                }

                break;

            default:
                break;
        }
    }

    /**
     * 显示充值提示条
     *
     * @param notice
     */
    void showNotice(Notice notice) {
        // The visibility is changed only when it differs, avoiding redundant layout requests
        // during rotation.
        if (tipBar.getView().getVisibility() != View.VISIBLE) {
            tipBar.getView().setVisibility(View.VISIBLE);
        }
        // The title is preferred and the message is used when the title is empty; a null notice
        // clears the text.
        String tips = notice != null ? (StringUtils.isNotEmpty(notice.title) ? notice.title
                : notice.message)
                : "";
        tipBar.setText(tips);
        // The notice is kept as the view's tag so it can be read back from the view that is
        // clicked.
        tipBar.getView().setTag(notice);
    }

    /**
     * 设置充值界面监听器
     *
     * @param listener
     */
    void setPayCallback(PayViewListener listener) {
        payCallback = listener;
    }

    /**
     * 请求订单
     *
     * @param order    充值订单信息
     * @param callback 处理订单返回的信息的回调类
     */
    void requestOrder(OrderRequest order, PendingRequest callback) {
        // Builds the same parameters as buildOrderUrl but sends them as a plain GET to serverUrl;
        // the callback receives the response on the HttpUtils callback path.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pay_money", order.amount); // 充值金额
        params.addQueryStringParameter("pay_type", order.payType); // 充值方式
        params.addQueryStringParameter("sub_type", order.subType); // 充值类型
        params.addQueryStringParameter("select_money", order.selectMoney); // 用户选择的充值金额
        if (!StringUtils.isEmptyOrNull(order.coupon)) { // 是否优惠
            params.addQueryStringParameter("use_coupon", "1");
        }
        PayParams.addCommonParams(this.getContext(), params);
        params.addQueryStringParameter("callback_info", order.callbackInfo); // 游戏自定义信息

        String url = ApiConfig.serverUrl + "service/pay/order";

        HttpUtils task = new HttpUtils();
        task.configCurrentHttpCacheExpiry(100L);
        task.send(HttpRequest.HttpMethod.GET, url, params, callback);
    }

    /**
     * 显示短信充值结果
     *
     * @param orderId 订单号
     * @param type
     */
    void showOrderStatus(OrderRequest order, String orderId, int type) {
        // The progress indicator is dismissed first, since every branch below ends in a result
        // panel.
        dismissProgress();

        String resultType = PayBaseContentView.TYPE_INFO;
        String title = "";
        CharSequence message = "";

        switch (type) {
            case 1: {
                resultType = PayBaseContentView.TYPE_SUCCESS;
                title = "订单已提交";

                // Pay types other than "32" and "33" show the same limits as "34".
                String maxPayMsg = "每日100元，每月1000元";
                if (order.payType != null) {
                    if (order.payType.equals("34")) {
                        maxPayMsg = "每日100元，每月1000元";
                    } else if (order.payType.equals("33")) {
                        maxPayMsg = "每日50元，每月200元";
                    } else if (order.payType.equals("32")) {
                        maxPayMsg = "每日100元，每月500元";
                    }
                }

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                message = spannableStringBuilder;
                // The builder is empty, so start is 0 and the size span below starts at the first
                // character.
                int start = spannableStringBuilder.length();
                if (order.payType.equals("34")) {
                    String tips = "收到扣费短信后，回复Y确认完成充值。\n";
                    spannableStringBuilder.append(tips);
                    // Bold and colour cover only the "reply Y" line, computed as the last
                    // tips.length() characters just appended.
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                            spannableStringBuilder.length() - tips.length(), spannableStringBuilder.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    spannableStringBuilder.setSpan(new ForegroundColorSpan(emphasisColor),
                            spannableStringBuilder.length() - tips.length(), spannableStringBuilder.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                }
                spannableStringBuilder.append("订单号: " + orderId);

                spannableStringBuilder.append("\n");
                spannableStringBuilder.append("如果长时间未到账，请检查：");

                // The size span covers everything from the start through the "please check"
                // heading; with an exclusive end, the checklist appended after it keeps the
                // default size.
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(
                                dpToPx(tipTextSize)), start,
                        spannableStringBuilder.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append("\n");
                spannableStringBuilder.append("1. 您是否拒绝了短信的发送" + "\n");
                spannableStringBuilder.append("2. 您的手机话费余额是否不足" + "\n");
                spannableStringBuilder.append("3. 短信充值是否超过限额: " + maxPayMsg);
            }

            break;
            case 2:
                // Types 2 and 3 show only a title, with an empty message.
                resultType = PayBaseContentView.TYPE_ERROR;
                title = "生成订单失败！";
                break;
            case 3:
                resultType = PayBaseContentView.TYPE_ERROR;
                title = "充值失败。短信发送\n失败或发送被取消！";
                break;
            default:
                break;
        }

        // Every type, including the default, offers the same "back to recharge" button.
        showResult(resultType, title, message, "返回充值",
                new RetryPayAction(this));
    }

    /**
     * 充值之前的操作
     *
     * @param page  充值页
     * @param order 充值信息
     */
    void prepareSubmit(PayRechargeView page, OrderRequest order) {
        DebugLog.logInfo("==========================beforePay================================");

        // A non-numeric amount leaves money at 0 for the login request.
        int money = 0;
        try {
            money = Integer.valueOf(order.amount);
        } catch (Exception e) {
        }

        // The order continues in LoginCheckCallback together with the page that submitted it.
        LoginManager.getInstance().requestLogin(
                this.getContext(),
                money,
                new LoginCheckCallback(this, page, order));
    }

    /**
     * 提交汇款信息
     *
     * @param paymentRequest 汇款信息
     */
    void submitRemittance(PayInputView.PaymentRequest paymentRequest) {
        // Only the latest submission is kept; an earlier pending one is cancelled first.
        if (remitTask != null) {
            remitTask.cancel();
        }
        remitTask = new RemitCallback();
        String url = ApiConfig.serverUrl + "service/pay/order/";

        RequestParams params = new RequestParams();
        // Phone and name go through NetworkUtils.encodeParam, while amount, bank and time are sent
        // as given.
        params.addQueryStringParameter("payer", NetworkUtils.encodeParam(paymentRequest.phone)); // 汇款人电话
        params.addQueryStringParameter("contact", NetworkUtils.encodeParam(paymentRequest.name)); // 汇款人姓名
        params.addQueryStringParameter("pay_money", paymentRequest.amount); // 汇款金额
        params.addQueryStringParameter("pay_bank", paymentRequest.bankName); // 汇款银行
        params.addQueryStringParameter("pay_time", paymentRequest.time); // 汇款时间
        // Pay type is fixed to "104", the same key that loadPayOrder maps to the manual transfer
        // page.
        params.addQueryStringParameter("pay_type", "104"); // 充值方式
        PayParams.addCommonParams(this.getContext(), params);

        HttpUtils task = new HttpUtils();
        task.configCurrentHttpCacheExpiry(100L);
        notifyStatus("正在提交...");
        task.send(HttpRequest.HttpMethod.GET, url, params, remitTask);
    }

    /**
     * 显示客服电话
     *
     * @param data
     */
    void showCustomerService(PayRequestInfo data) {
        // With no channels the service line is left unchanged.
        if (data == null || data.channels == null
                || data.channels.size() == 0)
            return;

        String servicePhone = "";
        // The first channel with a non-empty phone wins; for channels with phones "", "123" and
        // "456", "123" is used.
        for (int i = 0; i < data.channels.size(); i++) {
            PayChannel item = (PayChannel) data.channels.get(i);
            servicePhone = item.servicePhone;
            if (StringUtils.isNotEmpty(servicePhone)) {
                break;
            }
        }

        if (!StringUtils.isEmptyOrNull(servicePhone)) {
            // In landscape the number goes to the listener as a tip instead of into the service
            // line.
            if (this.isLandscape()) {
                if (payCallback != null) {
                    payCallback.onTip(("客服热线：" + servicePhone));
                }
            } else {
                serviceView.setText("客服热线：" + servicePhone);
            }

        }
    }

    /**
     * 选择充值方式
     *
     * @param payOrder 充值订单信息
     * @param option   充值金额信息
     */
    void loadPayOrder(PayRequestInfo payOrder,
                      PayAmountInfo option) {
        // Saved before anything else so retryPay can replay this exact call.
        this.payOrder = payOrder;
        payParams = option;

        // Touch interception is reset for every pay type; only "104" turns it back on below.
        scrollContainer.interceptEnabled = false;
        scrollContainer.attachedPage = null;

        // 按当前充值方式过滤充值提示
        filterNotices(this.payOrder);

        showCustomerService(this.payOrder);
        clearCurrentPage();
        // A pending repair check is cancelled so its result cannot replace the newly chosen page.
        RepairPackageManager.getInstance()
                .cancelCheck();

        String payTag = PayChannelUtil
                .getChannelTag(payOrder.payType);
        EventReporter.report(this.getContext(), "pay", "show_" + payTag, "");

        // Dispatch is on the grouped key (for example "28_30_41" or "32_33_34"); keys that match
        // nothing leave an empty content area.
        if ("29_52".equalsIgnoreCase(payOrder.payType)) {
            showOrderPage(payOrder, option);
        } else if ("81".equalsIgnoreCase(payOrder.payType)) {
            showOrderPage(payOrder, option);
        } else if ("86".equalsIgnoreCase(payOrder.payType)) {
            showOrderPage(payOrder, option);
        } else if ("43".equalsIgnoreCase(payOrder.payType)) {
            showOrderPage(payOrder, option);
        } else if ("28_30_41".equalsIgnoreCase(payOrder.payType)) {
            showChannel28Page(payOrder, option);
        } else if ("31".equalsIgnoreCase(payOrder.payType)) {
            showChannel31Page(payOrder, option);
        } else if ("20".equalsIgnoreCase(payOrder.payType)) {
            showChannel20Page(payOrder, option);
        } else if ("96".equalsIgnoreCase(payOrder.payType)) {// 使用手游币充值
            showBalancePage(payOrder, option);
        } else if ("110".equalsIgnoreCase(payOrder.payType)) {// 使用游戏盒游币充值
            showBoxCoinPage(payOrder, option);
        } else if ("65".equalsIgnoreCase(payOrder.payType)) {// 使用游币充值
            showCoinPage(payOrder, option);
        } else if ("32_33_34".equalsIgnoreCase(payOrder.payType)) {
            showRemitPage(payOrder, option);
        } else if ("104".equalsIgnoreCase(payOrder.payType)) {
            // The transfer page opens on its bank list, and the scroll view is told which page to
            // consult before intercepting touches.
            showPayPage(payOrder, option, MODE_BANK_LIST);
            scrollContainer.interceptEnabled = true;
            scrollContainer.attachedPage = transferPage;
        } else if ("87".equalsIgnoreCase(payOrder.payType)) {
            showOrderPage(payOrder, option);
        } else if ("520".equalsIgnoreCase(payOrder.payType)) {
            showOrderPageAgain(payOrder, option);
        } else if ("101".equalsIgnoreCase(payOrder.payType)) {
            showOrderPage(payOrder, option);
        } else if ("70".equalsIgnoreCase(payOrder.payType)) {
            showOrderPage(payOrder, option);
        } else if ("135".equalsIgnoreCase(payOrder.payType)) {
            showOrderPage(payOrder, option);
        } else {
            contentLayout.removeAllViews();
        }

        // The newly shown page is reset and made unclickable; showPayPage sets currentPage to
        // null, so "104" skips this.
        if (currentPage != null) {
            currentPage.resetState();
            currentPage.setClickable(false);
        }

        // 选择充值方式后，重置滚动条位置
        scrollContainer.scrollTo(0, 0);
        // A second reset is posted 3 ms later, after layout of the swapped content.
        scrollContainer.postDelayed(new ScrollResetThread(this), 3);

        // 检测轮询是否可用，如果可用，启用轮询模式
        startPollMode();
    }

    /**
     * 手动充值界面
     */
    void showPayPage(PayRequestInfo data,
                     PayAmountInfo payOption, int mode) {
        // The listener and data are set on every call because the page instance is reused.
        if (transferPage == null) {
            transferPage = new ManualPayView(
                    this.getContext());
        }
        transferPage.setManualEditCallback(transferListener);
        transferPage.setPayData(data, payOption);
        contentLayout.removeAllViews();
        contentLayout.addView(transferPage.getView());
        if (mode == MODE_BANK_LIST) {
            transferPage.showBankList();
        } else if (mode == MODE_MANUAL_EDIT) {
            transferPage.showManualEdit();
        } else if (mode == MODE_MANUAL_LIST) {
            transferPage.showManualList();
        } else {
            transferPage.showBankList();
        }

        transferPage.show();
        // The transfer page is not tracked as currentPage, so onPayButton and
        // setCurrentPageEnabled do not apply to it.
        currentPage = null;
    }

    /**
     * 余额查询
     *
     * @param type
     * @param listener
     */
    void requestBalance(String type, BalanceCallback listener) {
        // Only one balance request is kept; starting another cancels the previous one.
        if (balanceTask != null) {
            balanceTask.cancel();
        }
        balanceTask = listener;
        String url = ApiConfig.serverUrl + "service/user/money";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pay_type", type);
        PayParams.addCommonParams(this.getContext(), params);

        HttpUtils task = new HttpUtils();
        task.configCurrentHttpCacheExpiry(100L);
        task.send(HttpRequest.HttpMethod.GET, url, params, listener);
    }

    /**
     * 显示充值提示
     *
     * @param type    类型，失败、提示或成功
     * @param title   提示内容标题
     * @param message 提示内容
     * @param label   按钮标题
     * @param action  按钮行为
     */
    void showResult(String type, CharSequence title,
                    CharSequence message, String label,
                    ActionButtonItem.OnClickCallback action) {
        // Clears the current page's keyboard before the result panel replaces it.
        clearCurrentPage();

        if (resultPage == null) {
            resultPage = new PayBaseContentView(
                    this.getContext());
        }
        contentLayout.removeAllViews();
        resultPage.showContent(type, title, message, label, action);
        contentLayout.addView(resultPage.getView());
        resultPage.show();
        // No recharge page is active while a result shows; isResultShowing checks the first child
        // instead.
        currentPage = null;
        scrollContainer.scrollTo(0, 0);
    }

    /**
     * 更新界面
     */
    protected void updateCurrentPage(String amount, String selectMoney) {
        // amount must parse as an integer, otherwise parseInt throws.
        if (currentPage == null)
            return;

        currentPage.updateAmount(Integer
                .parseInt(amount), selectMoney);
    }

    /**
     * 轮播显示多条充值提示
     *
     * @param items
     */
    void showRotatingNotices(ArrayList items) {
        // The first notice shows at once and the rotator begins from the second after
        // rotateInterval.
        if (tipBar == null)
            return;

        showNotice((Notice) items.get(0));
        rotateTask = new NoticeRotator(items);
        tipBar.getView().postDelayed(rotateTask, rotateInterval);
    }

    /**
     * 通知监听器，显示充值方式列表
     *
     * @param data             待显示的充值方式列表
     * @param isRefreshRequest 是否是刷新
     */
    void notifyList(List data, boolean isRefreshRequest) {
        if (payCallback != null) {
            payCallback.onListUpdated(data, isRefreshRequest);
        }
    }

    /**
     * 设置当前充值界面的点击情况
     *
     * @param enabled true：可点击。<br>
     *                false：不可点击。
     */
    public void setCurrentPageEnabled(boolean enabled) {
        // Has no effect while a result, prompt or the transfer page is showing, because
        // currentPage is null then.
        if (currentPage != null) {
            currentPage.setClickable(enabled);
        }
    }

    /**
     * 根据不同的充值界面触发不同的充值处理方法
     *
     * @param page  充值界面
     * @param order 充值订单信息
     */
    void onPayButton(PayRechargeView page,
                     OrderRequest order) {
        // Reports "c_submit_" plus the channel tag before anything else.
        String payTag = PayChannelUtil
                .getChannelTag(order.payType);
        EventReporter.report(this.getContext(), "pay", "c_submit_" + payTag, "");

        clearCurrentPage();

        // Marks the screen busy even when no branch below matches the pay type.
        submitting = true;

        // Pages are matched by reference, then by the single pay type on the order.
        if (page == orderPage) {
            if ("29".equals(order.payType)) {
                openAliH5Page(order);
            } else if ("81".equals(order.payType)) {
                createOrderIfReady(order);
            } else if ("86".equals(order.payType)) {
                createOrderIfReady(order);
            } else if ("43".equals(order.payType)) {
                openPayUrl(order);
            } else if ("87".equals(order.payType)) {
                createWxOrder(order);
            } else if ("520".equals(order.payType)) {
                createOrder(order);
            } else if ("101".equals(order.payType)) {// QQ钱包充值
                createQqOrder(order);
            } else if ("70".equals(order.payType)) {// 微信H5充值
                createWxH5Order(order);
            } else if ("135".equals(order.payType)) {
                openH5Page(order, PayChannelUtil
                        .getChannelInfo(order.payType).title);
            }

        } else if (page == channel28Page) {
            // The card page sends both selected values joined by "|", so selections "A" and "B"
            // become subType "A|B".
            if ("28".equals(order.payType)
                    || "30".equals(order.payType)
                    || "41".equals(order.payType)) {
                order.subType = page.cardNumberInput.getSelectedItem() + "|" +
                        page.cardPwdInput.getSelectedItem();
                openPayUrl(order);
            }
        } else if (page == channel31Page) {
            if ("31".equals(order.payType)) {
                order.subType = page.cardNumberInput.getSelectedItem() + "|" +
                        page.cardPwdInput.getSelectedItem();
                openPayUrl(order);
            }
        } else if (page == channel20Page) {
            if ("20".equals(order.payType)) {
                order.subType = page.cardNumberInput.getSelectedItem() + "|" +
                        page.cardPwdInput.getSelectedItem();
                openPayUrl(order);
            }
        } else if (page == balancePage) {// 手游币充值
            if ("96".equals(order.payType)) {
                payWithBalance(order);
            }
        } else if (page == coinPage) {// 游币充值
            if ("65".equals(order.payType)) {
                payWithCoin(order);
            }
        } else if (page == boxCoinPage) {// 游戏盒游币充值
            if ("110".equals(order.payType)) {
                payWithBoxCoin(order);
            }
        } else if (page == remitPage && ("34".equals(order.payType) ||
                "33".equals(order.payType) ||
                "32".equals(order.payType))) {
            checkRemitAmount(order);
        }
    }

    /**
     * 充值方式界面
     *
     * @param payOrder 充值信息
     * @param option   充值金额信息
     */
    void showOrderPage(
            PayRequestInfo payOrder, PayAmountInfo option) {
        // The pay button is re-enabled each time, since a page reused from an earlier submit may
        // have left it disabled.
        if (orderPage == null) {
            orderPage = new PayContentView(
                    this.getContext());
        }
        orderPage.setActionListener(pageListener);
        orderPage.onPayOptionChanged(payOrder, option);
        contentLayout.removeAllViews();
        contentLayout.addView(orderPage.getView());
        orderPage.show();
        orderPage.payButton.setEnabled(true);
        orderPage.refreshHint();
        currentPage = orderPage;
    }

    /**
     * 重新加载充值界面
     */
    boolean retryPay() {
        // Returns whether a reload happened, so a caller can fall back when nothing was loaded
        // before.
        boolean reloaded = false;
        if (payOrder != null && payParams != null) {
            reloaded = true;
            loadPayOrder(payOrder, payParams);
        }

        return reloaded;
    }

    /**
     * 手游币充值界面
     *
     * @param data   充值信息
     * @param option 充值金额信息
     */
    void showBalancePage(PayRequestInfo data,
                         PayAmountInfo option) {
        // A reopen within 3 seconds skips the refresh; an open at 0 s refreshes, a reopen at 2 s
        // does not, one at 4 s does.
        if (balancePage == null) {
            balancePage = new BalancePage(this, this.getContext());
        }
        balancePage.setActionListener(pageListener);
        balancePage.onPayOptionChanged(data, option);
        contentLayout.removeAllViews();
        contentLayout.addView(balancePage.getView());
        balancePage.show();
        currentPage = balancePage;
        if (System.currentTimeMillis() - lastBalancePageOpen > 3 * 1000) {
            refreshBalance();
            lastBalancePageOpen = System.currentTimeMillis();
        }
    }

    /**
     * 刷新手游币余额
     */
    void refreshBalance() {
        // At most one refresh per second: two calls 500 ms apart send one request.
        if (balancePage == null)
            return;
        if (System.currentTimeMillis() - lastBalanceRefresh < 1 * 1000)
            return;
        lastBalanceRefresh = System.currentTimeMillis();
        // The button is disabled with a loading label until the balance callback answers.
        balancePage.payButton.setEnabled(false);
        balancePage.payButton.setText("正在获取余额...");
        balancePage.showStatus("游币余额", ExchangePay.STATE_LOADING);
        requestBalance("96",
                new CoinBalanceCallback(this));
    }

    /**
     * 显示充值卡密码输入界面
     *
     * @param data   充值信息
     * @param option 充值金额信息
     */
    void showChannel28Page(PayRequestInfo data,
                           PayAmountInfo option) {
        // Card page for the "28_30_41" group; its button is re-enabled on every show.
        if (channel28Page == null) {
            channel28Page = new RechargeCardPay(
                    this.getContext());
        }
        channel28Page.setActionListener(pageListener);
        channel28Page.onPayOptionChanged(data, option);
        contentLayout.removeAllViews();
        contentLayout.addView(channel28Page.getView());
        channel28Page.show();
        channel28Page.payButton.setEnabled(true);
        currentPage = channel28Page;
    }

    /**
     * 返回选择的金额
     */
    public int getSelectedAmount() {
        return this.selectedAmount;
    }

    /**
     * 游币支付界面
     *
     * @param data   充值信息
     * @param option 充值金额信息
     */
    void showCoinPage(PayRequestInfo data,
                      PayAmountInfo option) {
        // Same 3-second reopen rule as showBalancePage, using the coin timestamps.
        if (coinPage == null) {
            coinPage = new CoinPage(this, this.getContext());
        }
        coinPage.setActionListener(pageListener);
        coinPage.onPayOptionChanged(data, option);
        contentLayout.removeAllViews();
        contentLayout.addView(coinPage.getView());
        coinPage.show();
        currentPage = coinPage;
        if (System.currentTimeMillis() - lastCoinPageOpen > 3 * 1000) {
            refreshCoinBalance();
            lastCoinPageOpen = System.currentTimeMillis();
        }
    }

    /**
     * 刷新游币余额
     */
    void refreshCoinBalance() {
        // Same one-per-second limit as refreshBalance, querying pay type "65".
        if (coinPage == null)
            return;
        if (System.currentTimeMillis() - lastCoinRefresh < 1 * 1000)
            return;
        lastCoinRefresh = System.currentTimeMillis();
        coinPage.payButton.setEnabled(false);
        coinPage.payButton.setText("正在获取余额...");
        coinPage.showStatus("游币余额", ExchangePay.STATE_LOADING);
        requestBalance("65", new CoinBalanceQuery(this));
    }

    /**
     * 显示充值卡密码输入界面
     *
     * @param data   充值信息
     * @param option 充值金额信息
     */
    void showChannel31Page(PayRequestInfo data,
                           PayAmountInfo option) {
        // Card page for pay type "31".
        if (channel31Page == null) {
            channel31Page = new RechargeCardPay(
                    this.getContext());
        }
        channel31Page.setActionListener(pageListener);
        channel31Page.onPayOptionChanged(data, option);
        contentLayout.removeAllViews();
        contentLayout.addView(channel31Page.getView());
        channel31Page.show();
        channel31Page.payButton.setEnabled(true);
        currentPage = channel31Page;
    }

    /**
     * 游戏盒游币支付界面
     *
     * @param data   充值信息
     * @param option 充值金额信息
     */
    void showBoxCoinPage(PayRequestInfo data,
                         PayAmountInfo option) {
        // Same 3-second reopen rule, using the box coin timestamps.
        if (boxCoinPage == null) {
            boxCoinPage = new BoxCoinPage(this, this.getContext());
        }
        boxCoinPage.setActionListener(pageListener);
        boxCoinPage.onPayOptionChanged(data, option);
        contentLayout.removeAllViews();
        contentLayout.addView(boxCoinPage.getView());
        boxCoinPage.show();
        currentPage = boxCoinPage;
        if (System.currentTimeMillis() - lastBoxPageOpen > 3 * 1000) {
            refreshBoxBalance();
            lastBoxPageOpen = System.currentTimeMillis();
        }
    }

    /**
     * 刷新游戏盒游币余额
     */
    void refreshBoxBalance() {
        // Same one-per-second limit, querying pay type "110".
        if (boxCoinPage == null)
            return;
        if (System.currentTimeMillis() - lastBoxRefresh < 1 * 1000)
            return;
        lastBoxRefresh = System.currentTimeMillis();
        boxCoinPage.payButton.setEnabled(false);
        boxCoinPage.payButton.setText("正在获取余额...");
        boxCoinPage.showStatus("游戏盒游币余额", ExchangePay.STATE_LOADING);
        requestBalance("110",
                new BoxBalanceQuery(this));
    }

    /**
     * 显示充值卡密码输入界面
     *
     * @param data   充值信息
     * @param option 充值金额信息
     */
    void showChannel20Page(PayRequestInfo data,
                           PayAmountInfo option) {
        // Card page for pay type "20".
        if (channel20Page == null) {
            channel20Page = new RechargeCardPay(
                    this.getContext());
        }
        channel20Page.setActionListener(pageListener);
        channel20Page.onPayOptionChanged(data, option);
        contentLayout.removeAllViews();
        contentLayout.addView(channel20Page.getView());
        channel20Page.show();
        channel20Page.payButton.setEnabled(true);
        currentPage = channel20Page;
    }

    /**
     * 判断充值结果是否正在显示
     *
     * @return true 正在显示
     */
    boolean isResultShowing() {
        // True only while the result panel's view is the first child of the content area.
        return resultPage != null && contentLayout != null
                && contentLayout.getChildCount() > 0
                && contentLayout.getChildAt(0) == resultPage.getView();
    }

    /**
     * 检测轮询是否可用,启用轮询模式
     */
    protected void startPollMode() {
        // Both gates must pass: the recharge screen must be open and the current page must support
        // polling; otherwise payMode stays as it is.
        if (!PayContent.isPaying())// 充值界面是否启动
            return;

        if (currentPage == null || !currentPage.isPollSupported())// 是否可以轮询
            return;

        // The previous poll is cancelled so that only one poll task runs.
        if (pollTask != null) {
            pollTask.cancel();
        }
        payMode = 2;
        if (currentPage != null) {
            currentPage.onPollModeStart();
            currentPage.refreshPollState();
        }
        startPoll();
    }

    /**
     * 显示短信充值界面
     *
     * @param data   充值信息
     * @param option 充值金额信息
     */
    void showRemitPage(PayRequestInfo data,
                       PayAmountInfo option) {
        // The SMS page; onDestroyPay cancels pending SMS orders only while it is current.
        if (remitPage == null) {
            remitPage = new PayChannelView(this.getContext());
        }
        remitPage.setActionListener(pageListener);
        remitPage.onPayOptionChanged(data, option);
        contentLayout.removeAllViews();
        contentLayout.addView(remitPage.getView());
        remitPage.show();
        currentPage = remitPage;
    }

    /**
     * 显示充值界面
     */
    protected void onResumePay() {

    }

    /**
     * 结束充值界面
     */
    protected void onStopPay() {
        // Stops the notice rotation and the poll; a new poll starts again through
        // refreshActivePage or loadPayOrder.
        cancelRotation();
        // 暂停轮询
        if (pollTask != null) {
            pollTask.cancel();
        }

    }

    /**
     * 游戏切到后台：停止充值提示的轮播
     */
    void onPausePay() {
        cancelRotation();
    }

    /**
     * 退出充值界面前：取消未完成的短信订单及请求
     */
    void onBack() {
        // Leaving the screen does the same cleanup as destroying it.
        onDestroyPay();
    }

    /**
     * 是否已开始充值
     */
    boolean isBusy() {
        return submitting;
    }

    /**
     * 是否正显示充值页
     */
    boolean isReady() {
        return currentPage != null;
    }

    /**
     * 清除已开始充值的标记
     */
    void reset() {
        submitting = false;
    }

    /**
     * 使用其他充值方式：重新显示充值列表
     */
    void notifyCancel() {
        if (payCallback != null) {
            payCallback.onShowPayList();
        }
    }

    /**
     * 清除当前充值页面
     */
    void clearCurrentPage() {
        // Shared field state is cleared first, then the soft keyboard is hidden for the input that
        // had focus.
        PayFieldBase.clearAll();

        if (currentPage != null && currentPage.focusedInput != null) {
            KeyboardUtils.setSoftInputVisible(this.getContext(),
                    currentPage.focusedInput.editText, false);
        }
    }

    /**
     * 取消未完成的短信订单，并取消所有请求
     */
    void onDestroyPay() {
        // Pending SMS orders are cancelled only while the SMS page is current; all outstanding
        // requests are cancelled in every case.
        if (currentPage == remitPage && remitPage != null) {
            cancelPendingOrder();
        }
        PendingRequest.cancelAll();
    }

    /**
     * 激活当前充值界面。
     */
    void refreshActivePage() {
        // Only the balance page that is currently shown is refreshed, and each refresh still obeys
        // its one-second limit.
        if (balancePage != null && currentPage == balancePage) {
            refreshBalance();
        } else if (boxCoinPage != null && currentPage == boxCoinPage) {
            refreshBoxBalance();
        } else if (coinPage != null && currentPage == coinPage) {
            refreshCoinBalance();
        }

        startPollMode();
    }

    /**
     * 判断充值提示条是否可见
     *
     * @return true 充值条可见
     */
    boolean isTipVisible() {
        return tipBar
                .getView().getVisibility() == View.VISIBLE;
    }

    /**
     * 隐藏充值提示条
     */
    void hideTip() {
        // Hiding also stops any rotation so no hidden notice keeps getting reposted.
        if (tipBar.getView()
                .getVisibility() != View.GONE) {
            tipBar.getView().setVisibility(View.GONE);
        }
        cancelRotation();
    }

    /**
     * 通知刷新充值方式列表
     */
    void notifyListRefresh() {
        if (payCallback != null) {
            payCallback.onListRefresh();
        }
    }

    /**
     * 取消充值提示条的切换
     */
    void cancelRotation() {
        // Marking the task cancelled stops a run that is already under way, and removing the
        // callbacks drops the posted one.
        if (rotateTask != null) {
            rotateTask.cancelled = true;
            tipBar.getView().removeCallbacks(rotateTask);
            rotateTask = null;
        }
    }

    /**
     * 查询充值提示内容
     */
    void queryNotice() {
        // A previous query still in flight is cancelled so only the newest response updates
        // notices.
        if (noticeTask != null) {
            noticeTask.cancel();
        }
        noticeTask = new NoticeCallback();
        String url = ApiConfig.serverUrl + "service/pay/query_notice/";
        RequestParams params = new RequestParams();
        PayParams.addCommonParams(this.getContext(), params);

        HttpUtils task = new HttpUtils();
        task.configCurrentHttpCacheExpiry(100L);
        task.send(HttpRequest.HttpMethod.GET, url, params, noticeTask);
    }

    /**
     * 通知开始充值
     */
    protected void notifyPayStart() {
        if (payCallback != null) {
            payCallback.onPayStart();
        }
    }

    /**
     * Posted to the tip bar's view and run on its thread rather than started as a thread; each run
     * shows the next notice and reposts itself while rotateTask is set.
     */
    private class NoticeRotator extends Thread {
        /**
         * Starts at 1 because item 0 is shown by showRotatingNotices; with three items the order
         * is 0, 1, 2, 0, and so on, every rotateInterval.
         */
        int index = 1;
        boolean cancelled = false;
        ArrayList items;

        NoticeRotator(ArrayList items) {
            this.items = items;
        }

        @Override
        public void run() {
            if (!cancelled) {
                showNotice((Notice) items.get(index % items.size()));
                index++;
                if (rotateTask != null) {
                    tipBar.getView().postDelayed(rotateTask, rotateInterval);
                }
            }
        }
    }

    /**
     * Order input shared by buildOrderUrl and requestOrder; every field is sent as a query
     * parameter except coupon, which only toggles use_coupon.
     */
    class OrderRequest {
        String amount;// 充值金额
        String payType;// 充值方式
        String subType;// 充值类型
        String selectMoney;// 用户选择的充值金额
        String callbackInfo;// 游戏自定义信息
        String coupon;// 优惠信息
    }

    /**
     * One entry of the query_notice response; type is matched against the current pay type by
     * filterNotices.
     */
    class Notice {
        String type;
        String title;
        String message;
        String url;
    }


    /**
     * Callbacks the hosting screen implements; every notify method in PayView forwards to one of
     * these.
     */
    interface PayViewListener {
        void onDismiss();

        void onStatus(String msg);

        void onMessage(String msg, int status);

        void onOpenUrl(String url, String payType);

        void onListUpdated(List options, boolean isRefreshRequest);

        void onShowPayList();

        void onTip(String msg);

        void onListRefresh();

        void onPayStart();
    }

    /**
     * Parses the notice list and refilters it for the current pay order; a failure that was not
     * cancelled clears the notices, which hides the bar.
     */
    private class NoticeCallback extends PendingRequest {
        @Override
        void onError(int errorCode, String errorMessage) {
        }

        @Override
        public void onFailure(HttpException error, String reason) {
            super.onFailure(error, reason);
            this.onRequestFailed("pay", error, reason);

            if (!this.isCancelRequested()) {
                noticeTask = null;
                notices = null;
                filterNotices(payOrder);
            }
        }

        @Override
        public void onSuccess(ResponseInfo response) {
            super.onSuccess(response);
            this.onRequestSucceeded("pay", response);

            // The task reference is cleared even when the request was cancelled, unlike in
            // onFailure.
            noticeTask = null;
            if (!this.isCancelRequested()) {
                String responseBody = (String) response.result;
                if (StringUtils.isNotEmpty(responseBody)) {
                    try {
                        JSONArray arr = new JSONArray(responseBody);
                        notices = new ArrayList();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);

                            String type = "";
                            String title = "";
                            String message = "";
                            String url = "";
                            if (obj.has("pay_type")) {
                                type = obj.getString("pay_type");
                            }
                            if (obj.has("msg")) {
                                message = obj.getString("msg");
                            }
                            if (obj.has("title")) {
                                title = obj.getString("title");
                            }
                            if (obj.has("url")) {
                                url = obj.getString("url");
                            }

                            // An entry is skipped when its pay_type is empty or when both title
                            // and msg are empty.
                            if (!StringUtils.isNotEmpty(type)
                                    || !(StringUtils.isNotEmpty(title) || StringUtils.isNotEmpty(message)))
                                continue;

                            Notice notice = new Notice();
                            notice.type = type;
                            notice.title = title;
                            notice.message = message;
                            notice.url = url;
                            notices.add(notice);
                        }
                    } catch (JSONException e) {
                        // A parse error drops all notices, including any read before the bad
                        // entry.
                        e.printStackTrace();
                        notices = null;
                    }
                } else {
                    notices = null;
                }

                filterNotices(payOrder);
            }
        }

        @Override
        void onResult(Object response) {
        }
    }

    /**
     * Handles the remittance response; a non-cancelled failure or a nonzero error_code shows an
     * error panel whose button returns to editing.
     */
    class RemitCallback extends PendingRequest {
        final PayView owner = PayView.this;

        private RemitCallback() {
        }

        @Override
        void onError(int errorCode, String errorMessage) {
        }

        @Override
        public void onFailure(HttpException ex, String reason) {
            super.onFailure(ex, reason);
            this.onRequestFailed("pay", ex, reason);
            // Progress is dismissed and the task reference cleared even when the request was
            // cancelled.
            dismissProgress();
            remitTask = null;
            if (!this.isCancelRequested()) {
                String error = NetworkUtils.getErrorMessage(PayView.this.getContext(), reason);
                String msg = StringUtils.isNotEmpty(error)
                        ? "您的汇款信息提交失败，请稍后重试。\n" + error
                        : "您的汇款信息提交失败，请稍后重试。";
                showResult(PayBaseContentView.TYPE_ERROR, "汇款信息提交失败", msg,
                        "返回充值", new RemitEditAction(this));
            }
        }

        @Override
        public void onSuccess(ResponseInfo response) {
            super.onSuccess(response);
            this.onRequestSucceeded("pay", response);
            remitTask = null;
            dismissProgress();
            if (!this.isCancelRequested()) {
                String responseBody = (String) response.result;
                // Starts at -1 so a body that is not JSON, or that lacks error_code, takes the
                // failure branch.
                int code = -1;
                String msg = "";
                try {
                    JSONObject obj = new JSONObject(responseBody);
                    if (obj.has("error_code")) {
                        code = obj.getInt("error_code");
                    }
                    if (obj.has("msg")) {
                        msg = obj.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only code 0 counts as success; the manual form is reset so the next visit starts
                // empty.
                if (code == 0) {
                    transferPage.resetManualEdit();
                    showResult(PayBaseContentView.TYPE_SUCCESS, "您的汇款信息已提交", "请耐心等待审核",
                            "返回游戏", new RemitBackToGameAction(this));
                } else {
                    Log.i("", "pay fail: " + (!StringUtils.isEmptyOrNull(msg) ? msg : responseBody));
                    String text = StringUtils.isNotEmpty(msg) ? msg
                            : "您的汇款信息提交失败，\n请稍后再尝试。";
                    showResult(PayBaseContentView.TYPE_ERROR, "汇款信息提交失败", text, "返回充值",
                            new RemitEditAction(this));
                }
            }
        }

        @Override
        void onResult(Object response) {
        }
    }

    /**
     * Turns HTTP outcomes into onError or onResult: a failure with a positive parsed code uses the
     * network message for that code, otherwise the text plus the reason; an empty body is error 0.
     */
    abstract class BalanceCallback extends PendingRequest {
        @Override
        public void onFailure(HttpException error, String reason) {
            super.onFailure(error, reason);
            this.onRequestFailed("pay", error, reason);
            if (!this.isCancelRequested()) {
                balanceTask = null;
                String msg = "获取手游币余额失败！\n" + reason;
                int code = NetworkUtils.parseErrorCode(reason);
                onError(code, code > 0 ? NetworkUtils.getNetworkErrorMessage(PayView.this.getContext(), code) : msg);
            }
        }

        @Override
        public void onSuccess(ResponseInfo response) {
            super.onSuccess(response);
            this.onRequestSucceeded("pay", response);
            if (!this.isCancelRequested()) {
                balanceTask = null;
                String data = (String) response.result;
                // An empty body is reported as error code 0 rather than passed to onResult.
                if (StringUtils.isEmptyOrNull(data)) {
                    onError(0, "获取手游币余额失败！");
                } else {
                    onResult(data);
                }
            }
        }
    }

    /**
     * Same translation as BalanceCallback but for orders; it does not clear any task field, so
     * cancelPendingOrder and the subclasses manage orderTask.
     */
    abstract class OrderCallback extends PendingRequest {
        @Override
        public void onFailure(HttpException error, String reason) {
            super.onFailure(error, reason);
            this.onRequestFailed("pay", error, reason);
            if (!this.isCancelRequested()) {
                String msg = "获取订单失败！\n" + reason;
                int code = NetworkUtils.parseErrorCode(reason);
                onError(code, code > 0 ? NetworkUtils.getNetworkErrorMessage(PayView.this.getContext(), code) : msg);
            }
        }

        @Override
        public void onSuccess(ResponseInfo response) {
            super.onSuccess(response);
            this.onRequestSucceeded("pay", response);
            if (!this.isCancelRequested()) {
                String data = (String) response.result;
                if (StringUtils.isEmptyOrNull(data)) {
                    onError(0, "获取订单为空！");
                } else {
                    onResult(data);
                }
            }
        }
    }

    /**
     * Counts down for SMS sending in the background, reporting each second through progress
     * updates; when the count ends without cancellation it shows the submitted status with message
     * as the order number.
     */
    class SmsCountdownTask extends AsyncTask {
        final int maxSeconds;
        String message;
        int countdown;
        boolean stopped;
        OrderRequest order;

        SmsCountdownTask(OrderRequest order) {
            // maxSeconds sits below the initial count of 13, the threshold cancelPendingOrder
            // uses.
            maxSeconds = 10;
            message = "";
            countdown = 13;
            stopped = false;
            this.order = order;
        }

        protected String countDown(String... params) {
            countdown = 13;
            message = params[0];
            // One tick per second: 13 seconds in total unless stopped, cancelled or interrupted,
            // and an interruption returns at once.
            while (countdown > 0 && !stopped && !this.isCancelled()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return "";
                }
                countdown--;
                publishProgress(new Integer[]{countdown});
            }
            return "";
        }

        /**
         * The field is cleared first so cancelPendingOrder no longer sees a finished countdown.
         */
        protected void onCountdownDone(String result) {
            smsTask = null;
            if (!this.isCancelled()) {
                showOrderStatus(order, message, 1);
            }
        }

        protected void onCountdownTick(Integer... args) {
            if (stopped || this.isCancelled())
                return;

            int countdown = args[0];
            // Tick values run 12, 11, 10 … 0: 12 shows "sending", 11 shows "processing", 10 to 1
            // show "processing...(n)", and 0 shows nothing because onCountdownDone follows.
            if (countdown > 11) {
                notifyStatus("正在发送短信...");
            } else if (countdown == 11) {
                notifyStatus("正在处理...");
            } else if (countdown != 0) {
                notifyStatus("正在处理...(" + countdown + ")");
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The execute arguments are cast to String[], so they must be strings.
            return countDown((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onCountdownDone((String) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            onCountdownTick((Integer[]) values);
        }
    }


    /**
     * 处理充值结果
     */
    class PayResultHandler implements PayResultListener {
        /**
         * Holds the enclosing view for the button actions built below.
         */
        final PayView owner = PayView.this;
        String orderId;

        public PayResultHandler(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void onPayResult(int resultCode, String resultMessage) {
            DebugLog.logInfo(TAG, "on pay ret");
            // 200 is success, 201 and unknown codes are failures with a retry button, 202 is a
            // toast only, 203 an info panel, 204 the security check.
            switch (resultCode) {
                case 200:// 充值成功
                    showResult(PayBaseContentView.TYPE_SUCCESS, "充值成功", "" + resultMessage, "返回游戏",
                            new BackToGameAction(this));
                    break;
                case 201: {
                    showResult(PayBaseContentView.TYPE_ERROR, "充值失败", "" + resultMessage, "返回充值",
                            new PayRetryAction(this));
                    Log.e(TAG, resultMessage.toString());
                    break;
                }
                // Leaves the current content in place and only shows a toast when the message is
                // non-empty.
                case 202:
                    if (resultMessage != null && StringUtils.isNotEmpty(resultMessage.toString())) {
                        Toast.makeText(PayView.this.getContext(), resultMessage,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 203:
                    showResult(PayBaseContentView.TYPE_INFO, "" + resultMessage, "", "返回充值",
                            new PayRetryAction(this));
                    break;
                case 204:// 支付宝安全检测
                    checkAlipaySecurity();
                    break;
                default:
                    showResult(PayBaseContentView.TYPE_ERROR, "充值失败", "" + resultMessage, "返回充值",
                            new PayRetryAction(this));
                    break;
            }
        }
    }

    /**
     * Scroll view that can stop intercepting touches so the transfer page's list can handle them
     * itself.
     */
    class PayScrollView extends ScrollView {

        /**
         * Set by loadPayOrder for pay type "104"; both must be set and the page must be in
         * manual-list mode for interception to stop.
         */
        boolean interceptEnabled = false;
        BaseItemView attachedPage = null;

        public PayScrollView(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // The parent call runs first so the scroll view keeps its own tracking even when the
            // result is discarded.
            boolean intercept = super.onInterceptTouchEvent(ev);
            if (interceptEnabled && attachedPage != null
                    && attachedPage instanceof ManualPayView
                    && ((ManualPayView) attachedPage).isManualListMode()) {
                return false;
            } else {
                return intercept;
            }
        }

    }
}
