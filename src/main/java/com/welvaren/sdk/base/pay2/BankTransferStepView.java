/*
 * Bank account page for ManualPayView whose next step opens the owner's manual entry form.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

class BankTransferStepView extends BankAccountView {
    final ManualPayView owner;
    BankTransferStepView(ManualPayView owner, Context context)
    {
        super(context);
        this.owner = owner;
    }

    @Override
    void onNextStep()
    {
        owner.showManualEdit();
    }

}
