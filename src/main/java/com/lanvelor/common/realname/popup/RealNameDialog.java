/*
 * A non-cancelable popup whose view comes from RealNameDialogContent; its exit, later and auth
 * callbacks each dismiss it. The setters forward to the content and return this for chaining, and
 * they do nothing once onDismissed has dropped the content. The content width depends on
 * orientation and is clamped to the screen minus a dp(10) margin on each side.
 */
package com.lanvelor.common.realname.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RealNameDialog extends PopupBase {
    /**
     * This field is assigned during the superclass constructor through createContentView. Giving
     * it an initializer would reset it to null once RealNameDialog's own initialization runs.
     */
    private RealNameContent content;
    private final int maxWidthDp = 430;
    private final int minWidthDp = 340;

    @Override
    protected void onShown() {
    }

    public RealNameDialog(Context context) {
        super(context);
    }

    public RealNameDialog setIconRes(int icon) {
        if (this.content != null) {
            this.content.setIconRes(icon);
        }
        return this;
    }

    public RealNameDialog setTitle(String title) {
        if (this.content != null) {
            this.content.setTitle(title);
        }
        return this;
    }

    public void setLoading(boolean loading) {
        if (this.content != null) {
            this.content.setLoading(loading);
        }
    }

    public RealNameDialog setMessage(String message) {
        if (this.content != null) {
            this.content.setMessage(message);
        }
        return this;
    }

    public void onExitClick() {
        dismiss();
    }

    public void onLaterClick() {
        dismiss();
    }

    public RealNameDialog setButtonText(String text) {
        if (this.content != null) {
            this.content.setButtonText(text);
        }
        return this;
    }

    public void onAuthClick() {
        dismiss();
    }

    @Override
    protected FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For example, a ScreenUtil.width of 700 with dp(10) = 20 gives an availableWidth of 660,
        // so a portrait dp(340) of 680 is cut to 660.
        int availableWidth = ScreenUtil.width - (ScreenUtil.dp(10.0f) * 2);
        int availableHeight = ScreenUtil.height - (ScreenUtil.dp(10.0f) * 2);
        // Landscape (width greater than height) requests maxWidthDp; otherwise the width is
        // minWidthDp.
        if (ScreenUtil.width > ScreenUtil.height) {
            layoutParams.width = ScreenUtil.dp(maxWidthDp);
        } else {
            layoutParams.width = ScreenUtil.dp(minWidthDp);
        }
        if (layoutParams.width > availableWidth) {
            layoutParams.width = availableWidth;
        }
        if (layoutParams.height > availableHeight) {
            layoutParams.height = availableHeight;
        }
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    public RealNameDialog setSubtitle(String subtitle) {
        if (this.content != null) {
            this.content.setSubtitle(subtitle);
        }
        return this;
    }

    @Override
    protected View createContentView() {
        // Back presses and outside taps cannot close it, so closing relies on the click callbacks
        // calling dismiss.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        this.content = new RealNameDialogContent(this, this.context);
        return this.content.createView();
    }

    @Override
    protected void onDismissed() {
        if (this.content != null) {
            this.content = null;
        }
        super.onDismissed();
    }
}
