/*
 * Skeleton for dialog popups. The constructor creates the dialog, wraps the subclass's content
 * view in a FocusLayout and sets that as the dialog content. onShown is reached through the
 * PopupShowListener handed to DialogFactory, and onDismissed through DismissListener.
 */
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

    public PopupBase(Context context) {
        this.context = context;
        // init runs inside this constructor, so the subclass overrides it calls execute before the
        // subclass's own field initializers and constructor body.
        init();
    }

    private void init() {
        // The dialog must exist before createContentView, because overrides such as
        // RealNameDialog's configure it there.
        this.dialog = DialogFactory.create(this.context, new PopupShowListener(this));
        this.dialog.setOnDismissListener(new DismissListener(this));
        this.root = new FocusLayout(this, this.context);
        this.contentView = createContentView();
        if (this.contentView != null) {
            this.root.addView(this.contentView, createLayoutParams());
        }
        this.dialog.setContentView(this.root);
    }

    protected void onDismissed() {
        this.context = null;
    }

    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // The field is cleared even if the dialog was not showing, so later show calls do nothing.
        this.dialog = null;
    }
}
