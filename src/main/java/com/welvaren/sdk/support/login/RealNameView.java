package com.welvaren.sdk.support.login;

import com.welvaren.sdk.support.BaseView;

/**
 * 实名状态的页面（RealNamePresenter的View）
 */
public interface RealNameView extends BaseView {
	/** 退出登录前的实名状态已确认 */
	void onAuthChecked();

	/** 不需要查询实名状态 */
	void onPreloadSkipped();

	/** 实名状态已查到 */
	void onPreloaded(boolean authed);
}
