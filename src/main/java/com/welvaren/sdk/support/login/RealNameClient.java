/*
 * Holds process-wide real-name verification state and asks the server for it when it is not
 * already held. getInstance returns one lazily created instance. checkInitialization,
 * checkRechargeConfig and checkBindConfig answer from its config field when that field holds a
 * recognised value; otherwise they go through requestInit with a wrapper callback. queryAuthInfo
 * serves a per-user AuthInfo from an in-memory map filled by cacheInfo, and authenticate submits a
 * name and ID number. Each method that takes a callback does nothing when the callback is null,
 * and calls onStart before answering, whether the answer comes from memory or over the network.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.util.ApiRequester;
import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.support.callback.ResultCallback;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RealNameClient {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile RealNameClient instance;
    final static String TAG = RealNameClient.class.getSimpleName();
    /**
     * Maps user name to AuthInfo. Only entries that pass cacheInfo's check are stored.
     */
    private Map cache = new HashMap();
    /**
     * When null, every check method goes to the server instead of answering from memory.
     */
    RealNameConfig config;

    /**
     * Returns null for a user with no cached entry, which makes queryAuthInfo query the server.
     */
    private AuthInfo getCachedInfo(String userName) {
        return (AuthInfo) this.cache.get(userName);
    }

    public static RealNameClient getInstance() {
        // The first check, outside the lock, skips locking once the instance exists. The second
        // check, inside the lock, stops two threads that both saw null from creating two
        // instances.
        if (instance == null) {
            synchronized (RealNameClient.class) {
                if (instance == null) {
                    instance = new RealNameClient();
                }
            }
        }
        return instance;
    }

    /**
     * Parses "age:money" pairs separated by "|" and appends them to realNameConfig.limits; for
     * example, " 18:100|16:50 " after trimming gives (18,100) and (16,50). Segments without
     * exactly one colon, such as "18" or "1:2:3", are skipped. A non-integer value throws, is
     * caught, and stops parsing, keeping the entries already added. Existing entries are never
     * cleared, so parsing twice into one config duplicates them. A null config or an empty string
     * does nothing.
     */
    void parseLimitConfig(RealNameConfig realNameConfig, String limit_config) {
        if ((realNameConfig != null) && (!TextUtils.isEmpty(limit_config))) {
            try {
                limit_config = limit_config.trim();
                // "|" is a regex metacharacter, so it is escaped to split on the literal bar.
                String[] parts = limit_config.split("\\|");
                if ((parts != null) && (parts.length > 0)) {
                    int i = 0;
                    while (i < parts.length) {
                        String[] ages = parts[i].split(":");
                        if ((ages != null) && (ages.length == 2)) {
                            int age = Integer.valueOf(ages[0]).intValue();
                            int money = Integer.valueOf(ages[1]).intValue();
                            LimitEntry limit = new LimitEntry();
                            limit.age = age;
                            limit.money = money;
                            realNameConfig.limits.add(limit);
                        }

                        i++;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only verified answers are cached: status 5 with a positive age. Others, such as a default
     * status of -1, are dropped, so the next queryAuthInfo asks the server again. A later call for
     * the same user replaces the entry.
     */
    void cacheInfo(String userName, AuthInfo info) {
        if ((info != null) && (info.status == 5) && (info.age > 0)) {
            this.cache.put(userName, info);
        }
    }

    /**
     * True only when config exists and initialization is -1, 0, 1 or 2. A stored -1 (not
     * configured) still counts as an answer and is not requested again.
     */
    private boolean hasInitConfig() {
        return (this.config != null) && ((this.config.initialization == -1) || (this.config.initialization == 0) || (this.config.initialization == 1) || (this.config.initialization == 2));
    }

	/*
     * 初始化接口/plugin/service/login_init 是否校验用户信息配置
	 * 
	 * @param context
	 * 
	 * @param resultCallback ；回调服务器配置信息
	 */
    private void requestInit(Context context, ResultCallback resultCallback) {
        // onStart here goes to the callback passed in. From the check methods that is a wrapper
        // around the caller's callback, which has already had its own onStart.
        if (resultCallback != null) {
            resultCallback.onStart();
            RequestParams requestParams = new RequestParams();
            String token = ApiConfig.getInstance().getUserInfo().token;
            requestParams.addQueryStringParameter("oauth_token", token);
            // The reply is parsed by LoginInitCallback, which hands either a RealNameConfig or a
            // String to resultCallback.
            new ApiRequester().request(context, "/plugin/service/login_init", HttpMethod.GET, requestParams, new LoginInitCallback(this, resultCallback, context));
        }
    }

    private boolean hasRechargeConfig() {
        return (this.config != null) && ((this.config.rechargeRealname == -1) || (this.config.rechargeRealname == 0) || (this.config.rechargeRealname == 1) || (this.config.rechargeRealname == 2));
    }

    /**
     * Unlike the other two checks, 2 is not accepted here, which matches the 0, 1 and -1 values
     * LoginInitCallback assigns to rechargeAfterBind.
     */
    private boolean hasBindConfig() {
        return (this.config != null) && ((this.config.rechargeAfterBind == 1) || (this.config.rechargeAfterBind == 0) || (this.config.rechargeAfterBind == -1));
    }

    public void checkInitialization(Context context, ResultCallback callback) {
        if (callback != null) {
            callback.onStart();
            if (hasInitConfig()) {
                callback.onResult(Integer.valueOf(this.config.initialization));
            } else {
                requestInit(context, new InitCheckCallback(this, callback));
            }
        }
    }

	/**
	 * 发送用户数据从服务器上获取信息
	 */
    public void authenticate(Context context, String realName, String idCard, ResultCallback resultCallback) {
        if (resultCallback != null) {
            resultCallback.onStart();
            RequestParams requestParams = new RequestParams();
            String token = ApiConfig.getInstance().getUserInfo().token;
            requestParams.addQueryStringParameter("oauth_token", token);
            requestParams.addQueryStringParameter("realname", realName);
            requestParams.addQueryStringParameter("idcard", idCard);
            // The name and ID number are sent as query string parameters of a POST, and the reply
            // goes to AuthenticationCallback.
            new ApiRequester().request(context, "/service/user/authentication", HttpMethod.POST, requestParams, new AuthenticationCallback(this, resultCallback, context));
        }
    }

    /**
     * May be null. Callers get the shared object itself, so any change they make is seen by every
     * later check.
     */
    public RealNameConfig getConfig() {
        return this.config;
    }

    public void checkRechargeConfig(Context context, ResultCallback callback) {
        if (callback != null) {
            callback.onStart();
            if (hasRechargeConfig()) {
                DebugLog.logInfo("已经有充值配置信息，不需要去请求服务器"+this.config.rechargeRealname);
                callback.onResult(Integer.valueOf(this.config.rechargeRealname));
            } else {

                requestInit(context, new RechargeCheckCallback(this, callback));

            }
        }
    }

    public void checkBindConfig(Context context, ResultCallback callback) {
        if (callback != null) {
            callback.onStart();
            if (hasBindConfig()) {
                DebugLog.logInfo("已经有绑定手机信息222，不需要去请求服务器"+this.config.rechargeAfterBind);
                callback.onResult(Integer.valueOf(this.config.rechargeAfterBind));
            } else {

                requestInit(context, new BindCheckCallback(this, callback));

            }
        }
    }





    /**
     * 查詢是否实名认证
     *
     * @param context context
     * @param callback 回调信息
     */
    public void queryAuthInfo(Context context, ResultCallback callback) {
        // 调用实名
        if (callback != null) {
            callback.onStart();
            String userName = ApiConfig.getInstance().getUserInfo().userName;
            // A cache hit answers synchronously with no network call. A miss requests the server
            // with get_info=age and also gives AuthExamineCallback the user name.
            AuthInfo cachedInfo = getCachedInfo(userName);
            if (cachedInfo != null) {
                DebugLog.logInfo(TAG, "");
                callback.onResult(cachedInfo);
            } else {
                RequestParams requestParams = new RequestParams();
                String token = ApiConfig.getInstance().getUserInfo().token;
                requestParams.addQueryStringParameter("oauth_token", token);
                requestParams.addQueryStringParameter("user_name", userName);
                requestParams.addQueryStringParameter("get_info", "age");

                new ApiRequester().request(context, "/service/user/authentication_examine", HttpMethod.GET, requestParams, new AuthExamineCallback(this, callback, userName, context));
            }
        }
    }





    /**
     * Defaults of -1 and "" mark fields the server has not filled; cacheInfo rejects an instance
     * whose status or age is still at its default.
     */
    public static class AuthInfo {
        /**
         * @Fields status : 5已经实名认证
         */

        public int status;
        public String idCard;
        public int age;
        public String realName;

        public AuthInfo() {
            this.status = -1;

            this.idCard = "";

            this.age = -1;

            this.realName = "";
        }
    }

    /**
     * One cap parsed from an "age:money" pair; -1 means unset.
     */
    public static class LimitEntry {
        public int age = -1;
        public int money = -1;
    }

    /**
     * Each int field uses -1 for absent or unrecognised. limits starts empty and is filled only by
     * parseLimitConfig.
     */
    public static class RealNameConfig {
        public int initialization = -1;
        public int rechargeRealname = -1;
        public int rechargeAfterBind = -1;
        public ArrayList limits = new ArrayList();
        public int openPay = -1;
    }
}
