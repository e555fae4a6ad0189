/*
 * Serves as the dialog's content root. Each time it gains window focus it stretches the dialog
 * window to fill the screen, makes it slightly translucent and sets how strongly the background is
 * dimmed.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

class DialogRootLayout extends FrameLayout {
    final KeyboardDialogView owner;

    DialogRootLayout(KeyboardDialogView ownerDialog, Context context) {
        super(context);
        owner = ownerDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            return;
        }
        // The owner's dialog field is cleared by dismiss, so focus events arriving after that
        // change nothing.
        if (owner.dialog == null) {
            return;
        }
        Window window = owner.dialog.getWindow();

        // 改变dialog的大小
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.alpha = 0.95f;
        windowParams.dimAmount = 0.7f;

        owner.dialog.getWindow().setAttributes(windowParams);
    }
}
