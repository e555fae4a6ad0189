package com.welvaren.sdk.base.ifs.pay;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.util.NetworkUtils;
import com.welvaren.xutils.c.b;
import com.welvaren.xutils.d.f;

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
    public void a(b error, String msg) {
        if (callback != null) {
            callback.onFailure(0, NetworkUtils.getErrorMessageOr(context, msg, "余额查询失败"));
        }
    }

    @Override
    public void a(f responseInfo) {
        super.a(responseInfo);
        if (callback != null) {
            String result = (String) responseInfo.a;
            if (TextUtils.isEmpty(result)) {
                callback.onFailure(0, "余额为空");
            } else {
                callback.onSuccess(result);
            }
        }
    }
}
