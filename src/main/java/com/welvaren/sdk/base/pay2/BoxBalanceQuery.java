/*
 * Handles the box-coin balance reply for the box-coin page: shows the balance, or a retry state
 * when the query fails.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.StringUtils;

/**
 * 查询游戏盒游币（110）余额：显示余额，余额够时才可充值
 */
class BoxBalanceQuery extends PayView.BalanceCallback {
    final PayView owner;

    BoxBalanceQuery(PayView view) {
        view.super();
        this.owner = view;
    }

    @Override
    void onResult(Object payload) {
        // A non-numeric payload counts as 0. Example: amount 30 with balance 50 enables paying,
        // but amount 60 does not; an amount of 0 or less accepts any non-zero balance.
        int num = StringUtils.parseIntOrDefault((String) payload, 0);
        owner.boxCoinPage.showAmount("游戏盒游币余额", num);

        // 查询余额成功
        if (num != 0 && (owner.payParams.amount <= 0 || owner.payParams.amount <= num)) {
            owner.boxCoinPage.payButton.setEnabled(true);
            owner.boxCoinPage.payButton.setText("立即充值");
        } else {
            owner.boxCoinPage.payButton.setText("游币余额不足");
        }
    }

    @Override
    void onError(int code, String message) {
        // 查询余额失败
        owner.boxCoinPage.showStatus("游戏盒游币余额", ExchangePay.STATE_RETRY);
        owner.boxCoinPage.payButton.setText("获取余额失败");
    }
}
