/*
 * Pay result handler for QQ Wallet H5. State 200 carries a URL in message, which is opened with
 * the request's pay type; other states go to the default PayView handling.
 */
package com.welvaren.sdk.base.pay2;

class QqWalletPayResultListener extends PayView.PayResultHandler {
    final QqWalletH5Callback parent;

    QqWalletPayResultListener(QqWalletH5Callback holder, String content) {
        holder.owner.super(content);
        this.parent = holder;
    }


    @Override
    public void onPayResult(int state, String message) {
        // Progress is dismissed for every state, before branching.
        parent.owner.dismissProgress();
        if (state == 200) {
            String url = (String) message;
            parent.owner.openResultUrl(url, this.parent.resultListener.payType);
        } else {
            super.onPayResult(state, message);
        }
    }
}
