/*
 * Scrolls PayView's container to the top and re-registers the keyboard listener on the current
 * page's view.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.KeyboardUtils;

class ScrollResetThread extends Thread {
    final PayView owner;

    ScrollResetThread(PayView view) {
        this.owner = view;
    }

    @Override
    public void run() {
        // 滚动容器到顶部
        owner.scrollContainer.scrollTo(0, 0);

        // The keyboard step is skipped when no page is current.
        if (owner.currentPage != null) {
            KeyboardUtils.resetKeyboardListener(owner.currentPage.getView(), owner.viewListener);
        }
    }
}
