/*
 * Handles the result of the coin balance query for PayView's balance page, showing the balance and
 * setting the pay button's label and enabled state.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.StringUtils;

class CoinBalanceCallback extends PayView.BalanceCallback {
    final PayView owner;

    CoinBalanceCallback(PayView view) {
        view.super();
        this.owner = view;
    }

    @Override
    void onResult(Object payload) {
        // A payload that is not a number parses to 0, which always takes the insufficient-balance
        // branch.
        int num = StringUtils.parseIntOrDefault((String) payload,
                                                                    0);
        owner.balancePage.showAmount("游币余额", num);

        // 查询余额成功
        if (num != 0 && (owner.payParams.amount <= 0 || owner.payParams.amount <= num)) {
            owner.balancePage.payButton.setEnabled(true);
            owner.balancePage.payButton.setText("立即充值");
        } else {
            owner.balancePage.payButton.setText("游币余额不足");
        }
    }

    @Override
    void onError(int code, String message) {
        // 查询余额失败
        owner.balancePage.showStatus("游币余额", ExchangePay.STATE_RETRY);
        owner.balancePage.payButton.setText("获取余额失败");
    }
}
