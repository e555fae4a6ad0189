package com.lanvelor.common.realname.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class PopupBase {
    private View contentView;
    protected Context context;
    protected Dialog dialog;
    protected FrameLayout root;

    protected abstract View createContentView();

    protected abstract FrameLayout.LayoutParams createLayoutParams();

    protected abstract void onShown();

    public PopupBase(Context context2) {
        this.context = context2;
        init();
    }

    private void init() {
        Dialog dialog2 = DialogFactory.create(this.context, new PopupShowListener(this));
        this.dialog = dialog2;
        dialog2.setOnDismissListener(new DismissListener(this));
        FocusLayout focusLayout = new FocusLayout(this, this.context);
        this.root = focusLayout;
        View createContentView = createContentView();
        this.contentView = createContentView;
        if (createContentView != null) {
            this.root.addView(createContentView, createLayoutParams());
        }
        this.dialog.setContentView(this.root);
    }

    protected void onDismissed() {
        this.context = null;
    }

    public void show() {
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.show();
        }
    }

    public void dismiss() {
        Dialog dialog2 = this.dialog;
        if (dialog2 != null && dialog2.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
    }
}
