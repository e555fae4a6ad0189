/*
 * Base for views built in code. It creates an empty FrameLayout on the given context as the root,
 * and getContainer returns that root.
 */
package com.lanvelor.common.realname.popup;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 代码构建的视图的基类，root为视图的根布局
 */
public class BaseView extends BaseContextHolder {
    protected FrameLayout root;

    public BaseView(Context context) {
        super(context);
        this.root = new FrameLayout(context);
    }

    public ViewGroup getContainer() {
        return this.root;
    }
}
