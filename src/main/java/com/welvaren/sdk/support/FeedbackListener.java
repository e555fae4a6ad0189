/*
 * The two calls a page makes to bind and unbind its presenter.
 */
package com.welvaren.sdk.support;

/**
 * 页面看到的Presenter：绑定与解绑View
 */
public interface FeedbackListener {
	void attachView(FeedbackUi ui);

	void detachView();
}
