/*
 * Stores the attached UI as its view; getView() returns null after detachView(), so callers check
 * it.
 */
package com.welvaren.sdk.support;

/**
 * Presenter基类：持有页面（View），页面释放时解绑
 */
public abstract class BasePresenter implements FeedbackListener {
	private BaseView view;

	@Override
	public void attachView(FeedbackUi ui) {
		view = ui;
	}

	@Override
	public void detachView() {
		view = null;
	}

	public BaseView getView() {
		return view;
	}
}
