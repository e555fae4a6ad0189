package com.welvaren.sdk.base.pay2;

class ChannelOpenAction implements ActionButtonItem.OnClickCallback {
    final RepairPackageManager.RepairInfo channel;
    final PayView owner;

    ChannelOpenAction(PayView view, RepairPackageManager.RepairInfo channel) {
        this.owner = view;
        this.channel = channel;
    }

    @Override
    public void onClick() {
        RepairPackageManager.getInstance().startDownload(owner.getContext(),
                                                                      channel.packageUrl);
    }
}
