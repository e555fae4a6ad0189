package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

class TouchBlockLayout2 extends LinearLayout {
    final RechargeFaqView owner;

    TouchBlockLayout2(RechargeFaqView rechargefaqview, Context context1)
    {
        super(context1);
        owner = rechargefaqview;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        return true;
    }
}
