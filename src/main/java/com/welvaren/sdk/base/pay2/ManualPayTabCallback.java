/*
 * Tab listener for ManualPayView that ignores changes not made by the user. On a user change it
 * calls PayFieldBase.dismissAll, then opens the history list for tab 1 and the transfer page for
 * tab 0 or any other index.
 */
package com.welvaren.sdk.base.pay2;

class ManualPayTabCallback implements TabBar.OnTabChangeListener {
    final ManualPayView owner;

    ManualPayTabCallback(ManualPayView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onTabChanged(boolean userTriggered, int index)
    {
        if (userTriggered)
        {
            PayFieldBase.dismissAll();
            switch (index)
            {
            default:
                owner.showTransferView();
                return;

            case 0:
                owner.showTransferView();
                return;

            case 1:
                owner.showManualList();
                return;
            }
        }
    }
}
