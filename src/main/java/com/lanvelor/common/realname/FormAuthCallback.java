/*
 * Receives the outcome of a submitted real-name form. Success closes the dialog and reports the
 * code 7 to the dialog's caller. An error hides the loading view, shows the server message in the
 * form and forwards that message. onStart and onCancel do nothing.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.core.ResultCallback;

/**
 * 认证框提交后的结果：成功关闭认证框并回调 7，失败显示服务器的提示
 */
class FormAuthCallback implements ResultCallback {
    final RealNameFormDialog owner;

    FormAuthCallback(RealNameFormDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(Object result) {
        owner.dismiss();
        owner.callback.onResult(Integer.valueOf(7));
    }

    @Override
    public void onError(String message) {
        owner.loadingView.hide();
        owner.messageText.setText(message);
        owner.callback.onError(message);
    }

    @Override
    public void onCancel() {
    }
}
