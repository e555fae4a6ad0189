package com.welvaren.sdk.base.pay2;

class ManualPayTabCallback implements TabBar.OnTabChangeListener {
    final ManualPayView owner;

    ManualPayTabCallback(ManualPayView manualpayview)
    {
        owner = manualpayview;
    }

    @Override
    public void onTabChanged(boolean flag, int i)
    {
        if (flag)
        {
            PayFieldBase.dismissAll();
            switch (i)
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
