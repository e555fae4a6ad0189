/*
 * Detects the soft keyboard on every global layout of the card by comparing the bottom of the
 * dialog's root frame with the bottom of the Activity's decor view, then moves the card up or
 * restores it. Before that comparison it caches each watched input's height and screen y in the
 * input's tag, and adjustTopMargin prefers these cached values over live measurement.
 */
package com.welvaren.sdk.support;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welvaren.sdk.base.util.DebugLog;

import java.util.ArrayList;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardDialogView owner;

    KeyboardLayoutListener(KeyboardDialogView ownerDialog) {
        owner = ownerDialog;
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleContentFrame = new Rect();
        Rect footerBase = new Rect();
        Rect decorBounds = new Rect();

        // 记录每个输入框的高度和屏幕y坐标
        for (EditText ed : (ArrayList<EditText>) owner.editTexts) {
            // An input not yet laid out has height 0, and the first such input ends the loop, so
            // the inputs after it wait for a later pass. An input that is already tagged keeps its
            // first recorded values until focus clears the tag.
            if (ed.getHeight() == 0) {
                break;
            }
            if (ed.getTag() != null) {
                continue;
            }

            Object[] tag = new Object[2];
            tag[0] = ed.getHeight();
            int[] location = new int[2];
            ed.getLocationOnScreen(location);
            tag[1] = location[1];
            ed.setTag(tag);

            DebugLog.logInfo("keyBoard", "EditText height is " + ed.getHeight());
            DebugLog.logInfo("keyBoard", "EditText y is " + location[1]);
        }

        // owner.context must be an Activity, or the cast on the next line throws.
        owner.contentLayout.getGlobalVisibleRect(visibleContentFrame);
        ((Activity) owner.context).getWindow().getDecorView().getGlobalVisibleRect(decorBounds);
        owner.windowBottom = decorBounds.bottom;
        owner.rootFrame.getGlobalVisibleRect(footerBase);

        // The keyboard counts as shown when it is not yet flagged and the root frame's visible
        // bottom is above the window bottom; it counts as hidden when it is flagged and the two
        // bottoms match again. Any other combination returns without change. Example: a window
        // bottom of 1920 and a root bottom of 1200 set keyboardShown to true and shift the card,
        // using 1200 as the keyboard edge.
        if (owner.keyboardShown || footerBase.bottom >= owner.windowBottom) {
            if (!owner.keyboardShown || footerBase.bottom != owner.windowBottom) {
                return;
            }
            // 键盘收起
            owner.keyboardShown = false;
            // Fresh params restore the centred size and margins the card had before the shift.
            FrameLayout.LayoutParams frameLayoutParams = owner.createContentParams();
            owner.contentLayout.setLayoutParams(frameLayoutParams);
            return;
        }

        // 键盘弹出
        owner.keyboardShown = true;
        // Starts from the params currently in use, so adjustTopMargin works from the margin the
        // card has now.
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) owner.contentLayout.getLayoutParams();
        owner.applyKeyboardLayout(frameLayoutParams, footerBase.bottom);
        owner.contentLayout.setLayoutParams(frameLayoutParams);
    }
}
