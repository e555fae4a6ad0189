/*
 * Turns the HTTP response of an order request into an OrderCallback result. The raw body is passed
 * on as the order data when it is neither empty nor an HTML error page. Network failures get a
 * readable message when NetworkUtils finds an error code in the message text. Every failure
 * reports code 0, and nothing is reported when the callback is null.
 */
package com.welvaren.sdk.base.ifs.pay;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.util.NetworkUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

class CreateOrderCallback extends PayModelImpl.PayRequestCallback {

    final PayModelImpl payModel;

    final OrderCallback callback;

    final Context context;


    CreateOrderCallback(PayModelImpl _payModel, OrderCallback _callback, Context _context) {
        payModel = _payModel;
        callback = _callback;
        context = _context;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (callback != null) {
            String err = "订单信息为空\n" + msg;

            // A positive code replaces the default text, which otherwise carries the library's raw
            // message after a newline.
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
                callback.onFailure(0, "订单信息为空");
            } else {

                // 根据返回的html判断是否下单成功
                String errorMsg = PayModelImpl.extractErrorMessage(result);
                // extractErrorMessage returns null for a non-HTML body, so any such body counts as
                // success. An HTML page counts as an error, but its extracted text is not
                // forwarded. An HTML page whose heading is empty yields an empty string and also
                // passes.
                if (errorMsg != null && !TextUtils.isEmpty(errorMsg)) {
                    callback.onFailure(0, "订单信息错误");
                } else {
                    // success
                    callback.onSuccess(result);
                }
            }
        }
    }


}
