/*
 * Pay amount and game data passed when the pay screen opens; minAmount is a separate public field
 * that starts equal to amount.
 */
package com.welvaren.sdk.pay;

/**
 * 游戏打开充值界面时的充值信息：固定金额（0 为由玩家选择金额）与游戏自定义信息（随订单回传给游戏服务器）
 */
public class PayAmountInfo {
	/** 固定的充值金额（元），0 为由玩家选择 */
	public int amount;
	/** 同 amount：页面按它决定最低（固定）支付金额 */
	public int minAmount;
	/** 游戏自定义信息 */
	public String callbackInfo;

	public PayAmountInfo(int amount, String callbackInfo) {
		this.amount = amount;
		// Later changes to either field do not update the other.
		this.minAmount = amount;
		this.callbackInfo = callbackInfo;
	}
}
