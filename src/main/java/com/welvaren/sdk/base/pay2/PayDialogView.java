package com.welvaren.sdk.base.pay2;

import android.content.Context;

class PayDialogView extends ExchangePay {
    final PayView owner;

    PayDialogView(PayView view, Context context) {
        super(context);
        this.owner = view;
    }


    @Override
    void refreshWarning() {
        owner.refreshBalance();
    }
}
