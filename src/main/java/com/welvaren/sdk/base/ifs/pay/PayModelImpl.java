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
import com.welvaren.xutils.b_2;
import com.welvaren.xutils.c.b;
import com.welvaren.xutils.d.a.d;
import com.welvaren.xutils.d.b.c_2;
import com.welvaren.xutils.d.e;
import com.welvaren.xutils.d.f;

import java.io.File;

import org.json.JSONObject;

public class PayModelImpl implements IPayModel {

    @Override
    public String createOrder(Context context, int payType, int pays,
                              String outpara) {
        e request = new e();

        request.b("pay_money", String.valueOf(pays));
        request.b("pay_type", String.valueOf(payType));
        request.b("sub_type", "");
        request.b("select_money", "" + 1);

        PayParams.addCommonParams(context, request);
        request.b("callback_info", outpara);
        String url = ApiConfig.baseUrl
                + "service/pay/order" + "?"
                + CryptoUtil.encode(request);
        DebugLog.logInfo("sdk", "order url:\n" + url);

        return url;
    }

    @Override
    public void createOrder(Context context, int payType, int pays,
                            String outpara, final OrderCallback callback) {

        e request = new e();
        request.b("pay_money", String.valueOf(pays));
        request.b("pay_type", String.valueOf(payType));
        request.b("sub_type", "");
        request.b("select_money", "" + 1);

        PayParams.addCommonParams(context, request);
        request.b("callback_info", outpara);
        String url = ApiConfig.baseUrl + "service/pay/order";

        b_2 httpClient = new b_2();
        httpClient.a(100L);
        // 5s
        httpClient.a(5 * 1000);
        // 5s
        httpClient.b(5 * 1000);

        httpClient.a(c_2.a.GET, url, request, new CreateOrderCallback(this, callback, context));
    }

    @Override
    public void getBalance(Context context, int payType, OrderCallback callback) {
        String url = ApiConfig.baseUrl + "service/user/money";
        e request = new e();
        request.b("pay_type", String.valueOf(payType));
        PayParams.addCommonParams(context, request);
        b_2 httpClient = new b_2();
        httpClient.a(100L);
        httpClient.a(c_2.a.GET, url, request, new BalanceCallback(this, callback, context));
    }

    @Override
    public void recordEvent(Context context, String name, String data) {
        EventReporter.report(context, "pay3", name, data);
    }

    @Override
    public void getPayListFromNet(Context context, OrderCallback callback) {
        e request = new e();
        PayParams.addCommonParams(context, request);

        // 提交充值列表获取
        String url = ApiConfig.baseUrl + "service/pay/type";
        b_2 httpClient = new b_2();
        //获取超时设为5s
        httpClient.a(5 * 1000);
        httpClient.b(5 * 1000);
        httpClient.a(100L);
        httpClient.a(c_2.a.GET, url, request, new PayListCallback(this, callback, context));
    }

    @Override
    public void queryOrderResult(Context context, String orderNo,
                                 OrderCallback callback) {
        e request = new e();
        request.b("orderId", String.valueOf(orderNo));
        String queryUrl = ApiConfig.queryOrderUrl;
        b_2 httpClient = new b_2();
        httpClient.a(100L);
        httpClient.a(5 * 1000);
        httpClient.b(5 * 1000);
        PayParams.addCommonParams(context, request);
        httpClient.a(c_2.a.GET, queryUrl, request, new QueryResultCallback(this, callback, orderNo, context));
    }

    @Override
    public void savePayListToCache(Context context, String jsonPayList) {
        // 充值列表信息落地缓存
        String path = context.getFilesDir().getAbsolutePath();
        path += File.separator + "cz_cahce_list";
        FileUtils.writeFile(jsonPayList, path);
    }

    @Override
    public void getPayListFromCache(Context context, OrderCallback callback) {
        String path = context.getFilesDir().getAbsolutePath();
        path += File.separator + "cz_cahce_list";
        final String jsonPayList = FileUtils.readFile(path);
        if (callback != null) {
            if (!TextUtils.isEmpty(jsonPayList)) {
                callback.onSuccess(jsonPayList);
            } else {
                callback.onFailure(0, "");
            }
        }
    }

    // 从充值信息中解析出错误信息
    static String extractErrorMessage(final String html) {
        String error_msg = null;
        try {
            final String text = html + "";// 避免空指针
            if (text.indexOf("<html") >= 0)// 返回的是HTML页面而不是json
            {
                error_msg = "订单错误";
                int start = "</span><h3>".length();
                int num = 20;
                int msg_len = text.length() <= num ? text.length() : num;
                error_msg += "(" + text.substring(0, msg_len) + ")";
                // 默认截取20位
                int h3Start = text.indexOf("</span><h3>");
                int h3End = text.indexOf("</h3></b>");
                if (h3Start > 0 && h3End > 0 && h3End > h3Start) {
                    error_msg = text.substring(h3Start + start, h3End);
                }
            }
        } catch (Exception e) {
        }
        return error_msg;
    }

    @Override
    public void payCard(Activity activity, String cardtype, String f_id,
                        int paytype, int pays, String outpara, PayResultCallback callback) {
        e request = new e();
        String money = String.valueOf(pays);
        request.b("pay_money", money);

        request.b("pay_type", String.valueOf(paytype));// 充值方式

        request.b("sub_type", cardtype + "|"
                + f_id);// 充值子方式-卡信息
        String select_money = "";
        switch (paytype) {
            case 28:
            case 30:
            case 41:
                select_money = "500";
                break;
        }
        if (TextUtils.isEmpty(select_money) == false) {
            request.b("select_money", "" + select_money);
        }
        PayParams.addCommonParams(activity, request);
        request.b("callback_info", outpara);// 回调透传参数

        request.b("return_format", "json");
        String url = ApiConfig.baseUrl + "service/pay/order";

        // 充值
        b_2 httpClient = new b_2();
        httpClient.a(100 * 1L);
        httpClient.a(5 * 1000);
        httpClient.b(5 * 1000);
        httpClient.a(c_2.a.GET, url, request, new PayResultRequestCallback(activity, callback));
    }

    @Override
    public void payWeb(Activity activity, int payType, int money, String outPara, PayResultCallback callback) {
        e requestParams = new e();
        String money_str = String.valueOf(money);
        requestParams.b("pay_money", money_str);
        requestParams.b("pay_type", String.valueOf(payType));

        requestParams.b("sub_type", "");
        String select_money = "" + 1;
        requestParams.b("select_money", select_money);
        PayParams.addCommonParams(activity, requestParams);
        requestParams.b("callback_info", outPara);// 回调透传参数
        requestParams.b("return_format", "json");

        // 充值
        String url = ApiConfig.baseUrl
                + "service/pay/order";

        b_2 httpClient = new b_2();
        httpClient.a(100 * 1L);
        httpClient.a(5 * 1000);
        httpClient.b(5 * 1000);
        httpClient.a(c_2.a.GET, url, requestParams, new PayResultRequestCallback(activity, callback));
    }

    private static class PayResultRequestCallback extends PayRequestCallback {

        private PayResultCallback callback;

        private Context appContext;

        public PayResultRequestCallback(Context context, PayResultCallback callback) {
            appContext = context.getApplicationContext();
            this.callback = callback;
        }

        @Override
        public void a(b error, String msg) {

            if (callback != null) {
                String err = "订单信息为空\n" + msg;
                int netError = NetworkUtils.parseErrorCode(msg);
                if (netError > 0) {
                    err = NetworkUtils.getNetworkErrorMessage(appContext, netError);
                }
                callback.onPayResult(201, err);
            }
        }

        @Override
        public void a(f responseInfo) {
            super.a(responseInfo);
            if (callback != null) {
                String result = (String) responseInfo.a;
                try {

                    JSONObject obj = new JSONObject(result);

                    if (obj.has("error_code")) {
                        obj.getString("error_code");
                    }

                    String error_msg = "";
                    if (obj.has("error_msg")) {
                        error_msg = obj.getString("error_msg");
                    }

                    String return_code = obj.getString("return_code");
                    String result_code = obj.getString("result_code");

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

    static abstract class PayRequestCallback extends d {
        @Override
        public void a() {
            super.a();
            DebugLog.logInfo("", "req: \n" + h());
        }

        @Override
        public void a(f responseInfo) {
            DebugLog.logInfo("", "req result PayModelImpl: \n" + (String) responseInfo.a);
        }

    }

}
