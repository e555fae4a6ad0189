/*
 * Routes payments by numeric pay type to native SDK, H5 or web payment screens, each launched from
 * the Activity held by WelvarenSDK. isSDKEnable checks whether the needed SDK class can be loaded,
 * and isAppEnable checks whether a companion app is installed. Pay types missing from a switch
 * count as enabled, and the open methods ignore them without calling the callback. The WeChat
 * payment class is looked up by name at call time, and its absence is reported to the callback
 * rather than thrown.
 */
package com.welvaren.sdk.base.ifs.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.page.PaySdkHelper;
import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.pay.AppH5Pay;
import com.welvaren.sdk.pay.PayH5;
import com.welvaren.sdk.pay.PayResultListener;
import com.welvaren.sdk.pay.PayWeb;
import com.welvaren.sdk.pay.SdkPay;
import com.welvaren.sdk.pay.WxPayKeys;

import java.lang.reflect.Method;

public class PaySDK implements IPaySDK {

    /**
     * Class.forName throws when the class is absent, which leaves the result false; when the class
     * is found, it is also initialized.
     */
    private boolean isClassAvailable(String className) {
        boolean isAvailable = false;
        try {
            Class clazz = Class.forName(className);
            if (clazz != null) {
                isAvailable = true;
            }
        } catch (Exception e) {

        }
        return isAvailable;
    }

    @Override
    public boolean isSDKEnable(int payType) {
        boolean enable = true;
        // Types 81 and 86 share one check. Every unlisted type returns true without any lookup.
        switch (payType) {
            case 81:
            case 86:
                enable = isClassAvailable(WxPayKeys.getUnionPayClassName());
                break;
            case 520:
                enable = isClassAvailable(WxPayKeys.getAlipayClassName());
                break;
            case 87:
                enable = isClassAvailable(WxPayKeys.getWeChatClassName());
                break;

            default:
                break;
        }
        return enable;
    }

    @Override
    public void openPaySDK(int payType, String payInfo,
                           PayResultCallback callback) {
        // The SDK context is cast to Activity; a context that is not an Activity throws
        // ClassCastException before any payment starts.
        Activity activity = (Activity) WelvarenSDK
                .getInstance().getContext();
        switch (payType) {
            case 81:
            case 86:

                PaySdkHelper.pay(activity, payInfo,
                        callback);
                break;
            case 520:
                SdkPay.pay(activity, payInfo,
                        callback);
                break;
            case 87:
                //微信
                try {
                    // invoke with a null target only works because pay is looked up as a static
                    // method; a missing class or method ends in the catch.
                    Class clazz = Class.forName("com.welvaren.sdk.pay.PayWX");
                    Method payMethod =
                        clazz.getMethod("pay", Context.class,String.class,PayResultListener.class);
                    payMethod.invoke(null, activity,payInfo,callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any reflection or invocation failure reports 201 with this message. Unknown
                    // types fall to default and never call the callback.
                    if (callback != null) callback.onPayResult(201, "微信SDK不可用，请使用其他方式充值");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void openPayH5(int payType, String h5Info,
                          PayResultCallback callback) {
        Activity activity = (Activity) WelvarenSDK
                .getInstance().getContext();
        switch (payType) {
            case 70:
                PayH5.open(activity, h5Info,
                        callback);
                break;
            case 101:
                AppH5Pay.open(activity, h5Info,
                        callback);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Resume is forwarded to PayH5.finishActive and AppH5Pay.onResume; onPause does nothing.
        PayH5.finishActive();
        AppH5Pay.onResume();
    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean isAppEnable(Context context, int payType) {
        boolean isAppEnabled = true;
        switch (payType) {
            case 70:
            case 87:
                // Types 70 and 87 both depend on PayH5.isWeixinInstalled; unlisted types report
                // true.
                isAppEnabled = PayH5.isWeixinInstalled(context);
                break;

            case 101:
                isAppEnabled = AppH5Pay.isAppInstalled(context);
                break;

            default:
                break;
        }
        return isAppEnabled;
    }

    @Override
    public void openPayActivity(final Intent intent) {
        DebugLog.logInfo("openPayActivity");
        final Activity activity = (Activity) WelvarenSDK.getInstance().getContext();
        // The start is posted on the decor view, so it runs on the main thread about 200 ms later.
        // The captured Activity must still be usable at that point.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        }, 200L);

    }

    @Override
    public void openPayWeb(String webUrl, String domainUrl,boolean isAddRefer,
                           PayResultCallback callback) {
        Activity activity = (Activity) WelvarenSDK.getInstance().getContext();
        PayWeb.open(activity, webUrl, domainUrl, isAddRefer, callback);
    }

}
