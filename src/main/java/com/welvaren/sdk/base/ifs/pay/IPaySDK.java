/*
 * Contract for handing a finished order to a pay channel (a native SDK, an H5 page or a web page),
 * with results reported through PayResultCallback; onResume and onPause let the channel follow the
 * host's lifecycle.
 */
package com.welvaren.sdk.base.ifs.pay;

import android.content.Context;
import android.content.Intent;

/**
 * 支付SDK接口：把生成好的订单交给支付渠道（SDK、H5、网页）
 */
public interface IPaySDK {
    boolean isSDKEnable(int payType);

    void openPaySDK(int payType, String payInfo, PayResultCallback callback);

    void openPayH5(int payType, String h5Info, PayResultCallback callback);

    void onResume();

    void onPause();

    boolean isAppEnable(Context context, int payType);

    void openPayActivity(Intent intent);

    void openPayWeb(String webUrl, String domainUrl, boolean isAddRefer, PayResultCallback callback);
}
