/*
 * onResult takes Object, so implementers tell data from message text by its type.
 */
package com.welvaren.sdk.support.callback;

/**
 * 异步请求的结果：开始时onStart，结束时onResult（成功为数据对象，失败为提示文字）
 */
public interface ResultCallback {
	void onStart();

	void onResult(Object result);
}
