/*
 * Draws a filled colored strip whose top two corners are rounded, using a rounded rectangle taller
 * than the view.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 圆角面板顶部的彩色线条（上方两角为圆角）
 */
public class TopLineView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int radius;

	public TopLineView(Context context) {
		super(context);
	}

	/**
	 * Both setters invalidate so the strip is redrawn with the new radius or color; radius starts
	 * at 0, which draws plain square corners.
	 */
	public void setRadius(int radius) {
		this.radius = radius;
		invalidate();
	}

	public void setLineColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	/**
	 * Worked case: with height 6 and radius 10 the rectangle spans 0 to 16, so its bottom corners
	 * fall outside the view and only the rounded top shows.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// 圆角矩形超出视图底部，只露出上方的两个圆角
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight() + radius), radius, radius, paint);
	}
}
