/*
 * Abstract base that keeps the Context given at construction, plus an untyped extra slot that
 * starts as null.
 */
package com.lanvelor.common.realname.popup;

import android.content.Context;

public abstract class BaseContextHolder {
    protected Context context = null;
    protected Object extra = null;

    public BaseContextHolder(Context base) {
        this.context = base;
    }
}
