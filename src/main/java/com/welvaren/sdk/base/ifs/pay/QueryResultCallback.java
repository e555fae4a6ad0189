/*
 * Interprets an order-status reply for an OrderCallback. Empty bodies, HTML error pages and
 * transport errors become onFailure with code 0. Any other body is read as JSON, and its integer
 * code decides the result. Code 10000 is reported as success with a null payload. Any other code
 * is passed back as the failure code together with the queried order id.
 */
package com.welvaren.sdk.base.ifs.pay;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.util.NetworkUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONObject;

class QueryResultCallback extends PayModelImpl.PayRequestCallback {


    final PayModelImpl payModel;

    final OrderCallback callback;

    final String orderId;

    final Context context;

    QueryResultCallback(PayModelImpl _payModel, OrderCallback _callback, String _orderId, Context _context) {
        payModel = _payModel;
        callback = _callback;
        orderId=_orderId;
        context = _context;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (callback != null) {
            String err = "订单结果为空\n" + msg;
            // The default message joins a fixed prefix and the library text; a positive parsed
            // network code replaces it.
            int netError = NetworkUtils.parseErrorCode(msg);
            if (netError > 0) {
                err = NetworkUtils.getNetworkErrorMessage(context, netError);
            }
            callback.onFailure(0, err);
        }
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        super.onSuccess(responseInfo);
        if (callback != null) {
            String result = (String) responseInfo.result;
            if (TextUtils.isEmpty(result)) {
                // error
                callback.onFailure(0, "订单结果为空");
            } else {
                // HTML pages are rejected before parsing and report the same text as a JSON
                // failure below.
                String err = PayModelImpl.extractErrorMessage(result);
                if (err != null && !TextUtils.isEmpty(err)) {
                    callback.onFailure(0, "订单结果错误");
                } else {
                    try {
                        // success
                        JSONObject object = new JSONObject(result);
                        // getInt throws if code is missing or not numeric, ending in the catch
                        // with code 0.
                        int code = object.getInt("code");
                        switch (code) {
                            case 10000:
                                callback.onSuccess(null);
                                break;
                            default:
                                // Example: a body with code 10001 calls onFailure(10001, orderId),
                                // so the message argument carries the order id, not error text.
                                callback.onFailure(code, orderId);
                                break;
                        }
                    } catch (Exception e) {
                        callback.onFailure(0, "订单结果错误");
                    }
                }
            }
        }
    }
}
