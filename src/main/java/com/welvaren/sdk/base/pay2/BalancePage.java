/*
 * Exchange-pay page whose warning refresh is routed to the owning PayView, which reloads the
 * balance.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

class BalancePage extends ExchangePay {
    final PayView owner;

    BalancePage(PayView view, Context context) {
        super(context);
        this.owner = view;
    }


    @Override
    void refreshWarning() {
        owner.refreshBalance();
    }
}
