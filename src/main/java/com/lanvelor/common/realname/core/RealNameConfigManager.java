/*
 * Holds one process-wide config and a data provider, and turns each request into a provider call
 * named by a string action, whose reply goes to an adapter callback wrapping the caller's
 * ResultCallback. setDataProvider must be called before any method that sends a request, since
 * those dereference the provider. loadConfig replaces the shared config read by getTipMessage,
 * getConfig and getRechargeConfig, and each adapter receives this manager so it can reach that
 * config.
 */
package com.lanvelor.common.realname.core;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.common.realname.IRealNameDataProvider;
import com.lanvelor.common.realname.util.RealNameLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名制的管理类，用来管理各个配置的使用及读取，后台数据的获取
 */
public class RealNameConfigManager {

    // 实名制配置信息
    RealNameConfig config;
    // 数据提供者
    private IRealNameDataProvider dataProvider;

    /**
     * Created on the first getInstance call; the second null check inside the lock stops two
     * threads from each creating one.
     */
    private static RealNameConfigManager instance;


    public static RealNameConfigManager getInstance() {

        if (instance == null) {
            synchronized (RealNameConfigManager.class) {
                if (instance == null) {
                    instance = new RealNameConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 返回要展示的提示消息
     *
     * @param index 获取的消息的类型
     * @return 消息的内容
     */
    public String getTipMessage(int index) {

        // Falls back to the built-in default when no config exists, the list is shorter than
        // index+1, or the entry is empty; for example, with three parsed messages, index 3 returns
        // DEFAULT_TIP_MESSAGES[3].
        if (config == null || config.tipMessages == null || config.tipMessages
                .size() <= index || TextUtils.isEmpty(config.tipMessages.get(index))) {
            return RealNameConfig.DEFAULT_TIP_MESSAGES[index];
        }

        return config.tipMessages.get(index);
    }

    /**
     * 检测用户充值额度
     *
     * @param context  上下文
     * @param money    充值的金额
     * @param callback 结果回调
     */
    public void checkCharge(Context context, int money, final ResultCallback callback) {
        Map<String, String> data = new HashMap<String, String>();
        // The amount is sent as its decimal text, so 600 becomes "600".
        data.put("money", money + "");
        dataProvider.getData("check_charge", data, new CheckChargeCallback(this, callback));
    }

    /**
     * 加载配置信息
     *
     * @param context 上下文
     * @param type    配置信息的类型
     * @param config  配置信息
     */
    public void loadConfig(Context context, int type, String config) {
        // 0 selects JSON parsing and 1 the simple format; the parse result is not checked, so a
        // failed parse still leaves the new config in place.
        if (type == 0) {
            this.config = new JsonRealNameConfig();
        } else if (type == 1) {
            this.config = new SimpleRealNameConfig();
        }
        this.config.parse(config);
    }

    /**
     * 初始化
     *
     * @param context  上下文
     * @param callback 回调
     */
    public void init(Context context, final ResultCallback callback) {
        // With a null callback nothing is requested at all.
        if (callback != null) {
            callback.onStart();
            loadLoginInit(context, new InitResultCallback(this, callback));
        }

    }

    /**
     * 认证
     *
     * @param context  上下文
     * @param realname 要认证的姓名
     * @param idcard   要认证的身份证
     * @param callback 结果回调
     */
    public void authenticate(Context context, String realname, String idcard,
                             final ResultCallback callback) {

        Map<String, String> data = new HashMap<String, String>();
        data.put("realname", realname);
        data.put("idcard", idcard);
        dataProvider.getData("authentication", data, new AuthenticationCallback(this, callback));
    }

    /**
     * 设置实名制所需要的数据提供者
     *
     * @param dataProvider IRealNameDataProvider类型的数据接口提供者
     */
    public void setDataProvider(IRealNameDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public RealNameConfig getConfig() {
        return config;
    }

    /**
     * 从服务器上获取充值时的实名制配置
     *
     * @param context  上下文
     * @param callback 结果回调
     */
    public void getRechargeConfig(final Context context, final ResultCallback callback) {

        if (callback != null) {
            callback.onStart();
            //如果已经加载过配置文件了.
            if (config != null && config.isRechargeConfigured()) {
                RealNameLog.log("已经有充值配置信息，不需要去请求服务器" + config.rechargeMode);
                callback.onResult(Integer.valueOf(config.rechargeMode));
            } else {
                loadLoginInit(context, new RechargeConfigResultCallback(this, callback));
            }

        }
    }

    /**
     * 请求登录时的配置文件
     *
     * @param context  上下文
     * @param callback 结果回调
     */
    public void loadLoginInit(Context context, ResultCallback callback) {
        // login_init carries no parameters, so null is passed as the data map.
        dataProvider.getData("login_init", null, new LoginInitCallback(this, callback));
    }

    /**
     * 检测认证是否通过
     *
     * @param context  上下文
     * @param callback 结果回调
     */
    public void examineAuthentication(Context context, final ResultCallback callback) {

        dataProvider.getData("authentication_examine", null, new ExamineCallback(this, callback));

    }

}
