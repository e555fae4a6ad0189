/*
 * Step navigation for the manual payment flow: step 0 opens the transfer page, step 1 the manual
 * entry form, and step 2 the transfer history list; any other index does nothing.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

class ManualPayNavBar extends PayStepsView {

    final ManualPayView owner;

    ManualPayNavBar(ManualPayView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    void onStepClick(int index) {
        switch (index) {
        case 0:
            owner.showTransferView();
            break;
        case 1:
            owner.showManualEdit();
            break;
        case 2:
            owner.showManualList();
            break;
        default:
            break;
        }
    }
}
