/*
 * Keyboard listener that passes the keyboard-open flag to PayView.setCurrentPageEnabled, so the
 * current page's enabled state follows keyboard visibility.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.KeyboardUtils;

class PayStateForwarder extends KeyboardUtils.KeyboardListener {
    final PayView owner;

    PayStateForwarder(PayView view) {
        this.owner = view;
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean keyboardOpen) {
        owner.setCurrentPageEnabled(keyboardOpen);
    }
}
