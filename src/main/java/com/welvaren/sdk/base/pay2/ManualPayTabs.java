package com.welvaren.sdk.base.pay2;

import android.content.Context;

class ManualPayTabs extends TabBar {

    final ManualPayView owner;

    ManualPayTabs(ManualPayView manualpayview, Context context) {
        super(context);
        owner = manualpayview;
    }

    @Override
    String getTabTitle(int i) {
        return ((PayChannel) getItems().get(i)).name;
    }
}
