package com.welvaren.sdk.pay;

import android.content.Context;
import android.util.Log;

import com.welvaren.sdk.base.util.PackageUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWX {
    private static String TAG = "wxPay";

    public static boolean hasInstallWX(Context context) {
        return WXAPIFactory.createWXAPI(context, "").isWXAppInstalled();
    }

    public static boolean hasWXPayCallbackActivity(Context ctx) {
        boolean result = false;
        try {
            String callbackActivity = ctx.getPackageName() + WxPayKeys.getCallbackActivitySuffix();

            if(!PackageUtils.hasActivity(ctx, ctx.getPackageName(), callbackActivity)) {
                Log.i(TAG, "" + callbackActivity + "\n");
            }else{
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isSupportWXPay(Context context) {
        return WXAPIFactory.createWXAPI(context, "").getWXAppSupportAPI() >= 570425345;
    }

    public static void pay(Context context, String info, PayResultListener listener) {
        PayWXCallbackHandler.getInstance().setOnPayResultListener(listener);
        try {
            JSONObject json = new JSONObject(info);

            if(json.has("code")) {
                if(listener != null) {
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    listener.onPayResult(201, "" + code + ")\n" + msg);
                }
            } else {
                String appId = json.getString("appid");
                String orderId = json.getString(WxPayKeys.getOrderIdKey());
                String packageValue = json.getString("package");
                String keyLValue = json.getString(WxPayKeys.getWxKeyL());
                String keyJValue = json.getString(WxPayKeys.getWxKeyJ());
                String keyNValue = json.getString(WxPayKeys.getWxKeyN());
                String sign = json.getString("sign");
                PayWXCallbackHandler.getInstance().setOrderId(orderId);
                Class<?> reqClass = Class.forName(WxPayKeys.getPayReqClassName());
                Object req = reqClass.newInstance();
                Field appIdField = reqClass.getDeclaredField("appId");
                Field keyKField = reqClass.getDeclaredField(WxPayKeys.getWxKeyK());
                Field keyOField = reqClass.getDeclaredField(WxPayKeys.getWxKeyO());
                Field orderIdField = reqClass.getDeclaredField(WxPayKeys.getOrderIdField());
                Field keyMField = reqClass.getDeclaredField(WxPayKeys.getWxKeyM());
                Field keyPField = reqClass.getDeclaredField(WxPayKeys.getWxKeyP());
                Field signField = reqClass.getDeclaredField("sign");
                appIdField.set(req, appId);
                keyKField.set(req, keyJValue);
                keyOField.set(req, keyNValue);
                orderIdField.set(req, orderId);
                keyMField.set(req, keyLValue);
                keyPField.set(req, packageValue);
                signField.set(req, sign);
                IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
                api.registerApp(appId);
                api.sendReq((BaseReq)req);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if(listener != null) {
                listener.onPayResult(201, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(listener != null) {
                listener.onPayResult(201, "");
            }
        }

    }
}
