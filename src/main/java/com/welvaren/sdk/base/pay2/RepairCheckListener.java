/*
 * Repair lookup listener. Repair info that is found is shown by PayView, and any failure falls
 * back to showing other payment methods.
 */
package com.welvaren.sdk.base.pay2;

class RepairCheckListener implements RepairPackageManager.RepairListener {
    final PayView owner;

    RepairCheckListener(PayView view) {
        this.owner = view;
    }

    @Override
    public void onSuccess(RepairPackageManager.RepairInfo repairInfo) {
        owner.showRepairInfo(repairInfo);
    }

    @Override
    public void onFailure(String message) {
        owner.showOtherPayment();
    }
}
