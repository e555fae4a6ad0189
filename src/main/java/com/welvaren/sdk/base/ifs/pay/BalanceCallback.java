package com.welvaren.sdk.base.ifs.pay;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.util.NetworkUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

/**
 * Handles the balance query response for PayModelImpl and reports to an OrderCallback. A non-empty
 * body goes to onSuccess as a string; an empty body or an HTTP failure goes to onFailure with code
 * 0. When the callback is null, results are dropped.
 */
class BalanceCallback extends PayModelImpl.PayRequestCallback {

    final PayModelImpl payModel;

    final OrderCallback callback;

    final Context context;

    BalanceCallback(PayModelImpl _payModel, OrderCallback _callback, Context _context) {
        payModel = _payModel;
        callback = _callback;
        context = _context;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (callback != null) {
            // The error text comes from NetworkUtils.getErrorMessageOr, given the server message
            // and a fixed fallback text.
            callback.onFailure(0, NetworkUtils.getErrorMessageOr(context, msg, "余额查询失败"));
        }
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        // The base success handling runs before the result is checked.
        super.onSuccess(responseInfo);
        if (callback != null) {
            String result = (String) responseInfo.result;
            // A null result also counts as empty here.
            if (TextUtils.isEmpty(result)) {
                callback.onFailure(0, "余额为空");
            } else {
                callback.onSuccess(result);
            }
        }
    }
}
