/*
 * Receives a data provider reply: success with a payload in data, or failure with a code and a
 * message.
 */
package com.lanvelor.common.realname;

/**
 * 数据提供者的结果回调
 */
public interface IRealResultCallback {

    void onSuccess(int result, String msg, String info, Object data);

    void onFail(int result, String errorMsg);
}
