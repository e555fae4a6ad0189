/*
 * Turns the server's login-init JSON reply into a RealNameClient.RealNameConfig and hands it to a
 * ResultCallback. RealNameClient.requestInit creates one per request and passes itself as owner,
 * so that the recharge section's limit string can be parsed by owner.parseLimitConfig. The
 * callback receives either the filled config or a String. The String is an error message on HTTP
 * failure, or "" when the body is null or empty, the JSON can't be parsed, or reading any field
 * throws. Every config field that the reply omits or sets to an unexpected value stays -1.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.base.login.BaseHttpCallback;
import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.base.util.NetworkUtils;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.callback.ResultCallback;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONObject;

class LoginInitCallback extends BaseHttpCallback{

        /**
         * Used here only to call parseLimitConfig; the parsed config is handed to callback and is
         * not stored on owner by this class.
         */
        final RealNameClient owner;
        final ResultCallback callback;
        final Context context;

        LoginInitCallback(RealNameClient owner, ResultCallback callback, Context context){
            this.owner = owner;
            this.callback = callback;
            this.context = context;
        }

        @Override
        public void onFailure(HttpException error, String errorResult) {
            super.onFailure(error, errorResult);
            DebugLog.logInfo(RealNameClient.TAG, "onFailure：" + errorResult);
            callback.onResult(NetworkUtils.getErrorMessageOr(context, errorResult, ""));
        }

        @Override
        public void onSuccess(ResponseInfo response) {
            super.onSuccess(response);
            DebugLog.logInfo(RealNameClient.TAG, "onSuccess");

            try {

                if (response == null) {
                    callback.onResult("");
                    return;
                }

                // The body is expected as a String; any other type throws ClassCastException,
                // which the catch below turns into "".
                String result = (String) response.result;

                DebugLog.logInfo(RealNameClient.TAG, "===result is==== " + result);

                if (StringUtils.isEmptyOrNull(result)) {
                    callback.onResult("");
                    return;
                }

                // Malformed JSON throws JSONException here, which also ends in onResult("").
                JSONObject json = new JSONObject(result);
                RealNameClient.RealNameConfig realNameConfig = new RealNameClient.RealNameConfig();

                // Only 0, 1 and 2 are kept. Any other number, such as 5, and a missing key both
                // give -1, so consumers never see initialization outside -1..2.
                if (json.has("initialization")) {

                    int config  = json.getInt("initialization");

                    DebugLog.logInfo(RealNameClient.TAG,"config dialog is " + config);

                    if (config == 0) {
                        realNameConfig.initialization = 0;
                    } else if (config == 1) {
                        realNameConfig.initialization = 1;
                    } else if (config == 2) {
                        realNameConfig.initialization = 2;
                    }else{
                        realNameConfig.initialization = -1;
                    }

                }else{
                    realNameConfig.initialization = -1;
                }

                if (json.has("recharge_realname")) {
                    // getJSONObject, getInt and getString throw if recharge_realname is not an
                    // object or lacks type or limit_config. That discards the whole reply with "",
                    // not just this section.
                    JSONObject jsonRecharge = json.getJSONObject("recharge_realname");
                    int type = jsonRecharge.getInt("type");
                    String limit_config = jsonRecharge.getString("limit_config");
                    // Appends one LimitEntry per valid "age:money" segment to the new config, so
                    // "18:100|16:50" gives two entries. A non-numeric value is caught inside
                    // parseLimitConfig, so it only cuts the list short and does not fail this
                    // reply.
                    owner.parseLimitConfig(realNameConfig, limit_config);

                    // Only logs the parsed limits; nothing here validates or reorders them.
                    for (int i = 0; i < realNameConfig.limits.size(); i++) {

                        int age = ((RealNameClient.LimitEntry) realNameConfig.limits.get(i)).age;
                        int money = ((RealNameClient.LimitEntry) realNameConfig.limits.get(i)).money;
                        DebugLog.logInfo(RealNameClient.TAG, "age is " + age + " ,money is " + money);
                    }

                    DebugLog.logInfo(RealNameClient.TAG, "config pay is " + type);
                    // type is mapped the same way as initialization: 0, 1 and 2 are kept and
                    // anything else becomes -1.
                    if (type == 0) {
                        DebugLog.logInfo("充值无需开启实名制");
                        realNameConfig.rechargeRealname = 0;
                    } else if (type == 1) {
                        DebugLog.logInfo("充值开启实名制，不开启无法充值");
                        realNameConfig.rechargeRealname = 1;
                    } else if (type == 2) {
                        DebugLog.logInfo("开启实名制，不阻止充值");
                        realNameConfig.rechargeRealname = 2;
                    }else {
                        DebugLog.logInfo("没有配置信息");
                        realNameConfig.rechargeRealname = -1;
                    }
                }else {
                    realNameConfig.rechargeRealname = -1;
                }


                // recharge_after_bind and open_pay accept only 0 and 1; a value such as 2, or a
                // missing key, gives -1.
                if (json.has("recharge_after_bind")) {

                    int rechargeAfterBind = json.getInt("recharge_after_bind");
                    if(rechargeAfterBind == 1){
                        realNameConfig.rechargeAfterBind = 1;
                    }else if (rechargeAfterBind == 0){
                        realNameConfig.rechargeAfterBind = 0;
                    }else {
                        realNameConfig.rechargeAfterBind = -1;
                    }
                }else {
                    realNameConfig.rechargeAfterBind = -1;
                }



                if (json.has("open_pay")) {

                    int openPay = json.getInt("open_pay");
                    if(openPay == 1){
                        realNameConfig.openPay = 1;
                    }else if (openPay == 0){
                        realNameConfig.openPay = 0;
                    }else {
                        realNameConfig.openPay = -1;
                    }
                }else {
                    realNameConfig.openPay = -1;
                }

                // Reached only when every field read above succeeded, so the caller gets either a
                // complete config or "".
                callback.onResult(realNameConfig);

            } catch (Exception e) {
                e.printStackTrace();
                callback.onResult("");
            }
        }



    }
