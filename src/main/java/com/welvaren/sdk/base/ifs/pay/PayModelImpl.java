/*
 * Builds the payment server's GET requests for order creation, balance, the pay-type list, order
 * status, and direct card or web payments, and hands each response to its own callback. Each
 * request adds its own fields first, then PayParams.addCommonParams, then callback_info for order
 * and payment requests. Each send uses a fresh HttpUtils with a cache expiry of 100, and every
 * call except the balance call sets 5000 ms timeouts. The pay-type list can also be written to and
 * read from a private file. PayRequestCallback is the shared base that logs each request URL and
 * raw response; PayResultRequestCallback maps JSON payment replies to codes 200 and 201.
 */
package com.welvaren.sdk.base.ifs.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.CryptoUtil;
import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.pay2.PayParams;
import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.base.util.FileUtils;
import com.welvaren.sdk.base.util.NetworkUtils;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONObject;

public class PayModelImpl implements IPayModel {

    /**
     * Builds the order URL without sending anything. The same fields as the sending overload are
     * encoded by CryptoUtil.encode into the query string after '?', and the full URL is logged and
     * returned.
     */
    @Override
    public String createOrder(Context context, int payType, int pays,
                              String outpara) {
        RequestParams request = new RequestParams();

        request.addQueryStringParameter("pay_money", String.valueOf(pays));
        request.addQueryStringParameter("pay_type", String.valueOf(payType));
        // For plain orders, sub_type is sent empty and select_money is the fixed string "1".
        request.addQueryStringParameter("sub_type", "");
        request.addQueryStringParameter("select_money", "" + 1);

        PayParams.addCommonParams(context, request);
        request.addQueryStringParameter("callback_info", outpara);
        String url = ApiConfig.baseUrl
                + "service/pay/order" + "?"
                + CryptoUtil.encode(request);
        DebugLog.logInfo("sdk", "order url:\n" + url);

        return url;
    }

    /**
     * Sends the same order fields as a plain GET to service/pay/order. Unlike payCard and payWeb,
     * no return_format is added, and CreateOrderCallback treats any non-empty, non-HTML body as
     * the order data.
     */
    @Override
    public void createOrder(Context context, int payType, int pays,
                            String outpara, final OrderCallback callback) {

        RequestParams request = new RequestParams();
        request.addQueryStringParameter("pay_money", String.valueOf(pays));
        request.addQueryStringParameter("pay_type", String.valueOf(payType));
        request.addQueryStringParameter("sub_type", "");
        request.addQueryStringParameter("select_money", "" + 1);

        PayParams.addCommonParams(context, request);
        request.addQueryStringParameter("callback_info", outpara);
        String url = ApiConfig.baseUrl + "service/pay/order";

        HttpUtils httpClient = new HttpUtils();
        httpClient.configCurrentHttpCacheExpiry(100L);
        // 5s
        httpClient.configTimeout(5 * 1000);
        // 5s
        httpClient.configSoTimeout(5 * 1000);

        httpClient.send(HttpRequest.HttpMethod.GET, url, request, new CreateOrderCallback(this, callback, context));
    }

    /**
     * Queries service/user/money for the given pay type. No connect or socket timeout is
     * configured here, so the HttpUtils defaults apply.
     */
    @Override
    public void getBalance(Context context, int payType, OrderCallback callback) {
        String url = ApiConfig.baseUrl + "service/user/money";
        RequestParams request = new RequestParams();
        request.addQueryStringParameter("pay_type", String.valueOf(payType));
        PayParams.addCommonParams(context, request);
        HttpUtils httpClient = new HttpUtils();
        httpClient.configCurrentHttpCacheExpiry(100L);
        httpClient.send(HttpRequest.HttpMethod.GET, url, request, new BalanceCallback(this, callback, context));
    }

    @Override
    public void recordEvent(Context context, String name, String data) {
        // Forwards payment events to EventReporter under the fixed category "pay3".
        EventReporter.report(context, "pay3", name, data);
    }

    /**
     * Requests the pay-type list with only the common parameters. PayListCallback passes any
     * non-empty body through, and savePayListToCache can store it for getPayListFromCache.
     */
    @Override
    public void getPayListFromNet(Context context, OrderCallback callback) {
        RequestParams request = new RequestParams();
        PayParams.addCommonParams(context, request);

        // 提交充值列表获取
        String url = ApiConfig.baseUrl + "service/pay/type";
        HttpUtils httpClient = new HttpUtils();
        //获取超时设为5s
        httpClient.configTimeout(5 * 1000);
        httpClient.configSoTimeout(5 * 1000);
        httpClient.configCurrentHttpCacheExpiry(100L);
        httpClient.send(HttpRequest.HttpMethod.GET, url, request, new PayListCallback(this, callback, context));
    }

    @Override
    public void queryOrderResult(Context context, String orderNo,
                                 OrderCallback callback) {
        RequestParams request = new RequestParams();
        // String.valueOf turns a null orderNo into the text "null" instead of failing.
        request.addQueryStringParameter("orderId", String.valueOf(orderNo));
        // Status queries go to the separately configured ApiConfig.queryOrderUrl, not to a path
        // under baseUrl. orderNo is also handed to QueryResultCallback, which reports it back on a
        // non-success code.
        String queryUrl = ApiConfig.queryOrderUrl;
        HttpUtils httpClient = new HttpUtils();
        httpClient.configCurrentHttpCacheExpiry(100L);
        httpClient.configTimeout(5 * 1000);
        httpClient.configSoTimeout(5 * 1000);
        PayParams.addCommonParams(context, request);
        httpClient.send(HttpRequest.HttpMethod.GET, queryUrl, request, new QueryResultCallback(this, callback, orderNo, context));
    }

    @Override
    public void savePayListToCache(Context context, String jsonPayList) {
        // 充值列表信息落地缓存
        String path = context.getFilesDir().getAbsolutePath();
        // Save and load build the same path under the app's internal files directory. The file
        // name must stay identical in both methods, or cached lists are not found.
        path += File.separator + "cz_cahce_list";
        FileUtils.writeFile(jsonPayList, path);
    }

    @Override
    public void getPayListFromCache(Context context, OrderCallback callback) {
        String path = context.getFilesDir().getAbsolutePath();
        path += File.separator + "cz_cahce_list";
        final String jsonPayList = FileUtils.readFile(path);
        if (callback != null) {
            // Null or empty content is reported as onFailure with code 0 and an empty message.
            // Nothing happens if callback is null.
            if (!TextUtils.isEmpty(jsonPayList)) {
                callback.onSuccess(jsonPayList);
            } else {
                callback.onFailure(0, "");
            }
        }
    }

    // 从充值信息中解析出错误信息
    static String extractErrorMessage(final String html) {
        // Stays null unless the body contains "<html". For HTML, the result starts as "订单错误(" plus
        // up to the first 20 characters plus ")". If both "</span><h3>" and "</h3></b>" occur with
        // the end after the start, the text between them replaces it.
        String error_msg = null;
        try {
            final String text = html + "";// 避免空指针
            if (text.indexOf("<html") >= 0)// 返回的是HTML页面而不是json
            {
                error_msg = "订单错误";
                int start = "</span><h3>".length();
                int num = 20;
                // Example: a 12-character body keeps all 12 characters; a 300-character body keeps
                // the first 20.
                int msg_len = text.length() <= num ? text.length() : num;
                error_msg += "(" + text.substring(0, msg_len) + ")";
                // 默认截取20位
                int h3Start = text.indexOf("</span><h3>");
                int h3End = text.indexOf("</h3></b>");
                // Example: for "<html>..</span><h3>Bad</h3></b>" the result becomes "Bad". An
                // empty heading gives an empty string, which callers treat as no error.
                if (h3Start > 0 && h3End > 0 && h3End > h3Start) {
                    error_msg = text.substring(h3Start + start, h3End);
                }
            }
        } catch (Exception e) {
        }
        return error_msg;
    }

    /**
     * Sends a card payment. sub_type joins cardtype and f_id with '|', return_format=json asks for
     * a JSON reply that PayResultRequestCallback parses, and the callback receives code 200 or
     * 201.
     */
    @Override
    public void payCard(Activity activity, String cardtype, String f_id,
                        int paytype, int pays, String outpara, PayResultCallback callback) {
        RequestParams request = new RequestParams();
        String money = String.valueOf(pays);
        request.addQueryStringParameter("pay_money", money);

        request.addQueryStringParameter("pay_type", String.valueOf(paytype));// 充值方式

        request.addQueryStringParameter("sub_type", cardtype + "|"
                + f_id);// 充值子方式-卡信息
        String select_money = "";
        // select_money is "500" only for pay types 28, 30 and 41. For every other type the
        // parameter is omitted, not sent empty.
        switch (paytype) {
            case 28:
            case 30:
            case 41:
                select_money = "500";
                break;
        }
        if (TextUtils.isEmpty(select_money) == false) {
            request.addQueryStringParameter("select_money", "" + select_money);
        }
        // The Activity serves as the Context for the common parameters; the result callback keeps
        // only its application context.
        PayParams.addCommonParams(activity, request);
        request.addQueryStringParameter("callback_info", outpara);// 回调透传参数

        request.addQueryStringParameter("return_format", "json");
        String url = ApiConfig.baseUrl + "service/pay/order";

        // 充值
        HttpUtils httpClient = new HttpUtils();
        httpClient.configCurrentHttpCacheExpiry(100 * 1L);
        httpClient.configTimeout(5 * 1000);
        httpClient.configSoTimeout(5 * 1000);
        httpClient.send(HttpRequest.HttpMethod.GET, url, request, new PayResultRequestCallback(activity, callback));
    }

    /**
     * Same request shape as payCard, but with an empty sub_type and select_money fixed at "1" like
     * plain orders, plus return_format=json.
     */
    @Override
    public void payWeb(Activity activity, int payType, int money, String outPara, PayResultCallback callback) {
        RequestParams requestParams = new RequestParams();
        String money_str = String.valueOf(money);
        requestParams.addQueryStringParameter("pay_money", money_str);
        requestParams.addQueryStringParameter("pay_type", String.valueOf(payType));

        requestParams.addQueryStringParameter("sub_type", "");
        String select_money = "" + 1;
        requestParams.addQueryStringParameter("select_money", select_money);
        PayParams.addCommonParams(activity, requestParams);
        requestParams.addQueryStringParameter("callback_info", outPara);// 回调透传参数
        requestParams.addQueryStringParameter("return_format", "json");

        // 充值
        String url = ApiConfig.baseUrl
                + "service/pay/order";

        HttpUtils httpClient = new HttpUtils();
        httpClient.configCurrentHttpCacheExpiry(100 * 1L);
        httpClient.configTimeout(5 * 1000);
        httpClient.configSoTimeout(5 * 1000);
        httpClient.send(HttpRequest.HttpMethod.GET, url, requestParams, new PayResultRequestCallback(activity, callback));
    }

    /**
     * Maps a JSON payment reply to PayResultCallback codes: 200 with empty text on success, 201
     * with a message otherwise.
     */
    private static class PayResultRequestCallback extends PayRequestCallback {

        private PayResultCallback callback;

        private Context appContext;

        public PayResultRequestCallback(Context context, PayResultCallback callback) {
            // Only the application context is kept, and it is used for network error texts after
            // the request finishes.
            appContext = context.getApplicationContext();
            this.callback = callback;
        }

        @Override
        public void onFailure(HttpException error, String msg) {

            if (callback != null) {
                String err = "订单信息为空\n" + msg;
                // Transport failures always become 201; a recognised network code swaps in the
                // NetworkUtils message.
                int netError = NetworkUtils.parseErrorCode(msg);
                if (netError > 0) {
                    err = NetworkUtils.getNetworkErrorMessage(appContext, netError);
                }
                callback.onPayResult(201, err);
            }
        }

        @Override
        public void onSuccess(ResponseInfo responseInfo) {
            super.onSuccess(responseInfo);
            if (callback != null) {
                String result = (String) responseInfo.result;
                try {

                    // A null or non-JSON body throws here and lands in the catch as 201 "订单结果错误1".
                    JSONObject obj = new JSONObject(result);

                    if (obj.has("error_code")) {
                        obj.getString("error_code");
                    }

                    String error_msg = "";
                    if (obj.has("error_msg")) {
                        error_msg = obj.getString("error_msg");
                    }

                    // getString throws when return_code or result_code is missing, which also ends
                    // in the catch. error_msg is optional and defaults to empty.
                    String return_code = obj.getString("return_code");
                    String result_code = obj.getString("result_code");

                    // Example: return_code "success" with result_code "fail" and no error_msg
                    // gives 201 "支付失败". Any return_code other than "success" gives 201 "订单结果错误0",
                    // whatever result_code says.
                    if (TextUtils.equals(return_code, "success")) {
                        // 通信成功
                        if (TextUtils.equals(result_code, "success")) {
                            // 支付成功
                            callback.onPayResult(200, "");
                        } else {
                            // 支付失败

                            if (TextUtils.isEmpty(error_msg)) {
                                error_msg = "支付失败";
                            }
                            callback.onPayResult(201, error_msg);
                        }
                    } else {
                        // 通信失败
                        callback.onPayResult(201, "订单结果错误0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onPayResult(201, "订单结果错误1");
                }

            }
        }

    }

    /**
     * Base for this package's request callbacks. It logs the request URL when the request starts
     * and the raw body on success. Subclasses call super.onSuccess first, so the body is logged
     * before they handle it.
     */
    static abstract class PayRequestCallback extends RequestCallBack {
        @Override
        public void onStart() {
            super.onStart();
            DebugLog.logInfo("", "req: \n" + getRequestUrl());
        }

        @Override
        public void onSuccess(ResponseInfo responseInfo) {
            // The cast assumes a String body. Any other result type throws ClassCastException
            // before the subclass sees the response.
            DebugLog.logInfo("", "req result PayModelImpl: \n" + (String) responseInfo.result);
        }

    }

}
