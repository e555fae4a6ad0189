/*
 * Draws one step of a timeline: the step icon plus a grey connector bar. The bar runs horizontally
 * in landscape and vertically otherwise, so adjacent step views join into one continuous line.
 * index and total decide whether the bar stops at the icon centre, as in the first and last steps,
 * or spans the whole view. The icon and leftPadding come from the owning PayStepsView. onDraw runs
 * only because the owner gives this view a background.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

class PayStepItemView extends LinearLayout {
	final PayStepsView owner;
	final String iconName;
	final boolean horizontal;
	final int index;
	final int total;

	Drawable icon;
	Paint paint = new Paint();
	Rect bitmapRect = new Rect();
	RectF dstRect = new RectF();
	RectF circleRect = new RectF();
	int leftPadding;
	
	PayStepItemView(PayStepsView owner, Context context, String iconName, boolean horizontal, int index, int total) {
		super(context);
		this.owner = owner;
		this.iconName = iconName;
		this.horizontal = horizontal;
		this.index = index;
		this.total = total;
		// these depend on the owner, so they are set once it is assigned
		this.icon = this.owner.getDrawable(this.iconName);
		this.leftPadding = this.owner.dpToPx(70);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int color = 0xffcecece;
		this.paint.setColor(color);

		int width = 0;
		int height = 0;
		// dstRect holds the icon bounds and circleRect holds the connector bar. For example, if
		// dpToPx(70) is 210, circleSize is 195 and the icon spans y 37.5..232.5.
		int circleSize = this.leftPadding - 15;
		int strokeWidth = this.owner.dpToPx(this.owner.padding);

		if (this.horizontal) {
			width = getWidth();
			// circleSize / 2 is integer division before the float is added, so 195 gives 97 + 37.5
			// = 134.5, truncated to 134.
			int circleY = (int) (circleSize / 2 + 37.5F);
			this.dstRect.left = (width / 2 - circleSize / 2);
			this.dstRect.right = (width / 2 + circleSize / 2);
			this.dstRect.top = 37.5F;
			this.dstRect.bottom = (circleSize + 37.5F);

			int cx = (int) ((this.dstRect.left + this.dstRect.right) / 2.0F);
			// The first step's bar starts at the icon centre and the last step's ends there;
			// middle steps span the full width.
			this.circleRect.left = (this.index == 0 ? cx : 0);
			this.circleRect.right = (this.index == this.total - 1 ? cx : width);
			this.circleRect.top = (circleY - strokeWidth / 2);
			this.circleRect.bottom = (circleY + strokeWidth / 2);
		} else {
			height = getHeight();
			this.dstRect.left = 0;
			this.dstRect.right = circleSize;
			this.dstRect.top = 37.5F;
			this.dstRect.bottom = (circleSize + 37.5F);

			int cx = (int) ((this.dstRect.left + this.dstRect.right) / 2.0F);
			this.circleRect.left = (cx - strokeWidth / 2);
			this.circleRect.right = (cx + strokeWidth / 2);
			this.circleRect.top = (this.index == 0 ? (this.dstRect.bottom + this.dstRect.top) / 2.0F : 0.0F);
			this.circleRect.bottom = (this.index == this.total - 1 ? (this.dstRect.bottom + this.dstRect.top) / 2.0F : height);
		}
		canvas.drawRect(this.circleRect, this.paint);

		// A missing icon, or one that is not a BitmapDrawable, falls back to a grey anti-aliased
		// oval.
		Bitmap bitmap = (this.icon != null) && ((this.icon instanceof BitmapDrawable)) ? ((BitmapDrawable) this.icon).getBitmap() : null;
		if (bitmap != null) {
			this.bitmapRect.left = 0;
			this.bitmapRect.right = bitmap.getWidth();
			this.bitmapRect.top = 0;
			this.bitmapRect.bottom = bitmap.getHeight();
			canvas.drawBitmap(bitmap, this.bitmapRect, this.dstRect, this.paint);
		} else {
			this.paint.setAntiAlias(true);
			canvas.drawOval(this.dstRect, this.paint);
		}
	}
}
