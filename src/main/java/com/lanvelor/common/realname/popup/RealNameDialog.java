package com.lanvelor.common.realname.popup;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class RealNameDialog extends PopupBase {
    private RealNameContent content;
    private final int maxWidthDp = 430;
    private final int minWidthDp = 340;

    @Override
    protected void onShown() {
    }

    public RealNameDialog(Context context) {
        super(context);
    }

    public RealNameDialog setIconRes(int i) {
        if (this.content != null) {
            this.content.setIconRes(i);
        }
        return this;
    }

    public RealNameDialog setTitle(String str) {
        if (this.content != null) {
            this.content.setTitle(str);
        }
        return this;
    }

    public void setLoading(boolean loading) {
        if (this.content != null) {
            this.content.setLoading(loading);
        }
    }

    public RealNameDialog setMessage(String str) {
        if (this.content != null) {
            this.content.setMessage(str);
        }
        return this;
    }

    public void onExitClick() {
        dismiss();
    }

    public void onLaterClick() {
        dismiss();
    }

    public RealNameDialog setButtonText(String str) {
        if (this.content != null) {
            this.content.setButtonText(str);
        }
        return this;
    }

    public void onAuthClick() {
        dismiss();
    }

    @Override
    protected FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        int dp = ScreenUtil.width - (ScreenUtil.dp(10.0f) * 2);
        int dp2 = ScreenUtil.height - (ScreenUtil.dp(10.0f) * 2);
        if (ScreenUtil.width > ScreenUtil.height) {
            layoutParams.width = ScreenUtil.dp(320.0f + 110.0f);
        } else {
            layoutParams.width = ScreenUtil.dp(340.0f);
        }
        if (layoutParams.width > dp) {
            layoutParams.width = dp;
        }
        if (layoutParams.height > dp2) {
            layoutParams.height = dp2;
        }
        layoutParams.gravity = 17;
        return layoutParams;
    }

    public RealNameDialog setSubtitle(String str) {
        if (this.content != null) {
            this.content.setSubtitle(str);
        }
        return this;
    }

    @Override
    protected View createContentView() {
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
