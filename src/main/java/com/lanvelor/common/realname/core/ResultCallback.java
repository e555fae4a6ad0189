/*
 * Asynchronous outcome: a start, a result object, an error message or a cancellation.
 */
package com.lanvelor.common.realname.core;

/**
 * 异步结果回调
 */
public interface ResultCallback {

    void onStart();

    void onResult(Object result);

    void onError(String message);

    void onCancel();
}
