package com.welvaren.sdk.support;

/**
 * 页面交给Presenter的View一侧
 */
public interface FeedbackUi extends BaseView {
}
