/*
 * LinearLayout that reports every touch event reaching its own onTouchEvent as handled, so touches
 * on its empty areas stop here instead of passing back to its parents.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

class TouchBlockLinearLayout extends LinearLayout {
    final RechargeFaqView owner;

    TouchBlockLinearLayout(RechargeFaqView owner, Context context)
    {
        super(context);
        this.owner = owner;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return true;
    }
}
