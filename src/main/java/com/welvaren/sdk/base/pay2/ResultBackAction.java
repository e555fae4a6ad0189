/*
 * Button action for the web top-up result page. When backToGame is true it closes the top-up
 * screen; otherwise it asks the pay view to retry the payment.
 */
package com.welvaren.sdk.base.pay2;

/**
 * 网页充值结果页的按钮：返回游戏（关闭充值界面）或返回充值页
 */
class ResultBackAction implements ActionButtonItem.OnClickCallback {
	final PayContent owner;
	final boolean backToGame;

	ResultBackAction(PayContent owner, boolean backToGame) {
		this.owner = owner;
		this.backToGame = backToGame;
	}

	@Override
	public void onClick() {
		if (backToGame) {
			PayLauncher.closeCurrent();
		} else {
			owner.payListView.retryPay();
		}
	}
}
