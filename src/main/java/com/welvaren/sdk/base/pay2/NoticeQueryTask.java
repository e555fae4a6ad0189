/*
 * Runnable that asks the pay list view to query its notice when run.
 */
package com.welvaren.sdk.base.pay2;

/**
 * 显示充值列表后查询充值通知
 */
class NoticeQueryTask implements Runnable {
	final PayContent owner;

	NoticeQueryTask(PayContent owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.payListView.queryNotice();
	}
}
