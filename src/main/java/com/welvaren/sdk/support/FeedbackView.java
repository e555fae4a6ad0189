/*
 * Lets FeedbackController read, create and store a page's presenter.
 */
package com.welvaren.sdk.support;

/**
 * 由FeedbackController驱动的页面：创建、保存Presenter并提供View
 */
public interface FeedbackView {
	void setListener(FeedbackListener listener);

	FeedbackListener getListener();

	FeedbackUi getUi();

	BasePresenter createPresenter();

	/** 页面的Presenter，即保存的listener */
	default BasePresenter getPresenter() {
		// Throws ClassCastException if the stored listener is not a BasePresenter.
		return (BasePresenter) getListener();
	}
}
