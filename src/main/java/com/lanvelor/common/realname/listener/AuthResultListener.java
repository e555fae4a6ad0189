/*
 * Receives an authentication outcome: a typed result, a cancel or a failure message.
 */
package com.lanvelor.common.realname.listener;

/**
 * 实名认证结果的监听
 */
public interface AuthResultListener<T> {

    void onResult(T result);

    void onCancel();

    void onFail(String msg);
}
