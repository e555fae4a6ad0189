package com.welvaren.sdk.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.base.util.DebugLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayWXCallbackHandler implements IWXAPIEventHandler {
    static final int MSG_RET = 1;
    private static PayWXCallbackHandler mPayWXCallbackHandler = null;
    private PayResultListener mOnPayResultListener = null;
    private String mOrderId = "";
    private IWXAPI api;
    private Handler mHandler = new PayWXResultHandler(this);
    private boolean isFinish = true;
    private boolean mHasHandle = false;

    public PayWXCallbackHandler() {
    }

    final void doPayCallback(int errCode) {
        if(this.mOnPayResultListener != null) {
            int resultCode = 0;
            String msg = "";
            switch(errCode) {
                case -5:
                    msg = "您的微信版本不支持充值，请升级微信";
                    resultCode = 201;
                    break;
                case -4:
                    msg = "";
                    resultCode = 201;
                    break;
                case -3:
                    msg = "发送失败\n订单号: " + this.mOrderId;
                    resultCode = 201;
                    break;
                case -2:
                    msg = "";
                    resultCode = 202;
                    break;
                case -1:
                    msg = "" + this.mOrderId;
                    resultCode = 201;
                    break;
                case 0:
                    msg = "" + this.mOrderId;
                    resultCode = 200;
                    break;
                default:
                    resultCode = 0;
                    msg = "";
            }

            this.mOnPayResultListener.onPayResult(resultCode, msg);
        }

    }

    public static PayWXCallbackHandler getInstance() {
        if(mPayWXCallbackHandler == null) {
            mPayWXCallbackHandler = new PayWXCallbackHandler();
        }

        return mPayWXCallbackHandler;
    }

    private boolean handleWeixin(Intent intent) {
        return intent.getIntExtra("_mmessage_sdkVersion", -1) != -1 || intent.getStringExtra("_mmessage_content") != null?this.api.handleIntent(intent, this):false;
    }

    public boolean doOnActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.logInfo("", "wx pay callback, onActivityResult");
        return false;
    }

    public boolean doOnCreate(Context context, Intent intent, Bundle savedInstanceState) {
        this.api = WXAPIFactory.createWXAPI(context, "");
        this.mHasHandle = this.handleWeixin(intent);
        DebugLog.logInfo("", "wx pay callback, onCreate");
        return this.isFinish;
    }

    public boolean doOnNewIntent(Intent intent) {
        this.mHasHandle = this.handleWeixin(intent);
        DebugLog.logInfo("", "wx pay callback, onNewIntent");
        return this.isFinish;
    }

    public boolean hasHandle() {
        return this.mHasHandle;
    }

    public void onReq(BaseReq req) {
    }

    public void onResp(BaseResp resp) {
        int errCode = -999;
        switch(resp.getType()) {
            case 5:
                if(resp != null) {
                    errCode = resp.errCode;
                }
            default:
                Message message = new Message();
                message.what = MSG_RET;
                message.arg1 = errCode;
                this.mHandler.sendMessage(message);
        }
    }

    public void setOnPayResultListener(PayResultListener listener) {
        this.mOnPayResultListener = listener;
    }

    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }
}
