package com.welvaren.sdk.base.pay2;

import android.content.Context;

class ManualPayNavBar extends PayStepsView {

    final ManualPayView owner;

    ManualPayNavBar(ManualPayView manualpayview, Context context) {
        super(context);
        owner = manualpayview;
    }

    @Override
    void onStepClick(int i) {
        switch (i) {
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
