/*
 * Button action that starts downloading the repair package from the info's URL, using the pay
 * view's context. The info is fixed when the action is created.
 */
package com.welvaren.sdk.base.pay2;

class RepairDownloadAction implements ActionButtonItem.OnClickCallback {
    final RepairPackageManager.RepairInfo info;
    final PayView owner;

    RepairDownloadAction(PayView view, RepairPackageManager.RepairInfo info) {
        this.owner = view;
        this.info = info;
    }

    @Override
    public void onClick() {
        RepairPackageManager.getInstance().startDownload(owner.getContext(),
                                                                      info.packageUrl);
    }
}
