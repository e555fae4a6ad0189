package com.welvaren.sdk.base.pay2;

import android.content.Context;

class BankTransferStepView extends BankAccountView {
    final ManualPayView owner;
    BankTransferStepView(ManualPayView manualpayview, Context context)
    {
        super(context);
        owner = manualpayview;
    }

    @Override
    void onNextStep()
    {
        owner.showManualEdit();
    }

}
