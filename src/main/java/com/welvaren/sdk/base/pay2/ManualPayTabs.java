/*
 * Tab bar whose titles are the name fields of its items, so every item set on it must be a
 * PayChannel.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

class ManualPayTabs extends TabBar {

    final ManualPayView owner;

    ManualPayTabs(ManualPayView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    String getTabTitle(int index) {
        return ((PayChannel) getItems().get(index)).name;
    }
}
