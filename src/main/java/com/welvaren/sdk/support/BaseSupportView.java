/*
 * Abstract base for support UI pieces that each wrap one Android view: subclasses return it from
 * getView, and the base forwards id and visibility to it only when it is non-null.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.view.View;

public abstract class BaseSupportView {
    public android.content.Context context = null;
    protected Object tag = null;

    public BaseSupportView(Context context) {
        this.context = context;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public abstract View getView();

    public Object getTag() {
        return tag;
    }

    public void setViewId(int id) {
        if (getView() != null) {
            getView().setId(id);
        }
    }

    public void setViewVisibility(int visibility) {
        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }

    /**
     * Drops the context and tag references; SupportViewStack calls this last from its own release.
     */
    public void release() {
        context = null;
        tag = null;
    }
}
