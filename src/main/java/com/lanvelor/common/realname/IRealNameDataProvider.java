package com.lanvelor.common.realname;

import java.util.Map;

/**
 * 实名制的数据提供者，由接入方实现：按key向服务器请求数据，结果经回调返回
 */
public interface IRealNameDataProvider {

    /**
     * @param key      数据类型：login_init、authentication、authentication_examine、check_charge、record_online_time
     * @param params   请求参数，可为null
     * @param callback 结果回调，data为服务器返回的原始内容
     */
    void getData(String key, Map<String, String> params, IRealResultCallback callback);
}
