/*
 * Wraps a TouchBlockLayout, which consumes every touch it receives, so a page can lay it over its
 * content to block input.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class BlockTouchView extends BaseSupportView {
	private RelativeLayout contentLayout;
	
	public BlockTouchView(Context context) {
		super(context);
		initLayout();
	}

	private void initLayout() {
		contentLayout = new TouchBlockLayout(this, context);
	}
	
	@Override
	public View getView() {
		return contentLayout;
	}
}
