package com.welvaren.net;

/**
 * 游戏检查更新的回调
 */
public interface WelvarenVersionUpdateListener {
	/** 网络不可用或请求失败 */
	void onNetWorkError();

	/** 检查更新失败 */
	void onCheckVersionFailure();

	/** 已是最新版本 */
	void onNotNewVersion();
}
