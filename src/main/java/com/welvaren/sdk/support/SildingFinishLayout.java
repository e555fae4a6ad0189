/*
 * A RelativeLayout with only a context constructor; its two nested listener interfaces add no
 * behavior to the layout.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 滑动关闭的页面布局（PageView创建后即弃用，滑动未启用）
 */
public class SildingFinishLayout extends RelativeLayout {

	public interface OnSildingFinishListener {
	}

	public interface OnSwipeListener {
		void onSwipeStart();

		void onSwipeEnd();
	}

	public SildingFinishLayout(Context context) {
		super(context);
	}
}
