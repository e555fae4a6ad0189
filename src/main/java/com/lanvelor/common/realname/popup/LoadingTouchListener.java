/*
 * Returning true from onTouch consumes every touch, so while this listener is attached the touched
 * view passes none on.
 */
package com.lanvelor.common.realname.popup;

import android.view.MotionEvent;
import android.view.View;

/**
 * 加载中时拦截触摸
 */
class LoadingTouchListener implements View.OnTouchListener {
    final LoadingView owner;

    LoadingTouchListener(LoadingView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
