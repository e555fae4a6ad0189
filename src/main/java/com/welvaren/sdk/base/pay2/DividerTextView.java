/*
 * Draws a 1 dp line across the top edge of a TextView, using the owner's dpToPx for its height.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

class DividerTextView extends TextView {
	private Paint paint = new Paint();
	final SimpleTextItem owner;
	DividerTextView(SimpleTextItem owner, Context context) {
		super(context);
		this.owner = owner;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth();
		paint.setColor(0xffeeeded);
		// This runs after super.onDraw, so the line sits over any text in that strip. The width is
		// read on every draw, so the line follows resizes.
		canvas.drawRect(0, 0, width, owner.dpToPx(1), paint);
	}

}
