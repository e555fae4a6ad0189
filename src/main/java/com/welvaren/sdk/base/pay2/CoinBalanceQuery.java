/*
 * Same balance handling as the box-coin query, but for the coin page.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.StringUtils;

/**
 * 查询游币（65）余额：显示余额，余额够时才可充值
 */
class CoinBalanceQuery extends PayView.BalanceCallback {
    final PayView owner;

    CoinBalanceQuery(PayView view) {
        // BalanceCallback is an inner class of PayView, so view.super() supplies the enclosing
        // instance its constructor needs.
        view.super();
        this.owner = view;
    }

    @Override
    void onResult(Object payload) {
        // Text that is not a number parses to 0, which leaves the button on the insufficient text;
        // for example, amount 30 needs a balance of at least 30.
        int num = StringUtils.parseIntOrDefault((String) payload, 0);
        owner.coinPage.showAmount("游币余额", num);

        // 查询余额成功
        if (num != 0 && (owner.payParams.amount <= 0 || owner.payParams.amount <= num)) {
            owner.coinPage.payButton.setEnabled(true);
            owner.coinPage.payButton.setText("立即充值");
        } else {
            owner.coinPage.payButton.setText("游币余额不足");
        }
    }

    @Override
    void onError(int code, String message) {
        // 查询余额失败
        owner.coinPage.showStatus("游币余额", ExchangePay.STATE_RETRY);
        owner.coinPage.payButton.setText("获取余额失败");
    }
}
