/*
 * Root container that PopupBase sets as the dialog content. Each time its window gains focus, it
 * resizes the owning popup's dialog window to match the parent in both directions.
 */
package com.lanvelor.common.realname.popup;

import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

class FocusLayout extends FrameLayout {
    final PopupBase popup;

    FocusLayout(PopupBase popupBase, Context context) {
        super(context);
        this.popup = popupBase;
    }

    // Stretches the dialog window to full screen whenever it gains focus.
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Skips the resize once PopupBase.dismiss has cleared the dialog field.
        if (hasWindowFocus && this.popup.dialog != null) {
            WindowManager.LayoutParams attributes = this.popup.dialog.getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            this.popup.dialog.getWindow().setAttributes(attributes);
        }
    }
}
