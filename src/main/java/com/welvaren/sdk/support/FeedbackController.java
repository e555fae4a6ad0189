/*
 * Binds a FeedbackView's presenter on attach, creating it on the first attach, and unbinds it on
 * detach.
 */
package com.welvaren.sdk.support;

/**
 * 页面与Presenter的连接：attach时没有Presenter就创建一个，再把页面交给它
 */
public class FeedbackController {
	private final FeedbackView view;

	public FeedbackController(FeedbackView view) {
		this.view = view;
	}

	public void attach() {
		// Created once; later attaches reuse the stored presenter. The second check covers
		// createPresenter() returning null.
		if (view.getListener() == null) {
			view.setListener(view.createPresenter());
		}
		if (view.getListener() != null) {
			view.getListener().attachView(view.getUi());
		}
	}

	public void detach() {
		if (view.getListener() != null) {
			view.getListener().detachView();
		}
	}
}
