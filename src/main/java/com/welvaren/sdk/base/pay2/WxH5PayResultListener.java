/*
 * Pay result handler for WeChat H5. State 200 carries a URL in message, which is opened with the
 * request's pay type; other states go to the default PayView handling.
 */
package com.welvaren.sdk.base.pay2;

class WxH5PayResultListener extends PayView.PayResultHandler {
    final WxH5PayCallback parent;

    WxH5PayResultListener(WxH5PayCallback holder, String content) {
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
