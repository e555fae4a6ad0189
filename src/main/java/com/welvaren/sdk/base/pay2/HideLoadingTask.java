package com.welvaren.sdk.base.pay2;

/**
 * 定时提示到时：隐藏转轮
 */
class HideLoadingTask implements Runnable {
	final PayContent owner;

	HideLoadingTask(PayContent owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.hideLoading();
	}
}
