/*
 * Shared colors, sizes in dp and button factories for the support panels and login pages. Values
 * are mutable statics read when views are built, so changes apply only to views created
 * afterwards. Buttons are filled or outlined rounded rectangles whose background switches on the
 * pressed state.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.widget.Button;

import com.welvaren.sdk.base.ui.DisplayUtil;

/**
 * 面板与登录页面的颜色、尺寸（dp）和按钮样式
 */
public class UiStyle {
	public static int backgroundColor = 0xFFFFFFFF;
	/**
	 * Takes backgroundColor's value at class load; later changes to backgroundColor do not update
	 * it.
	 */
	public static int BACKGROUND_COLOR = backgroundColor;
	public static int titleTextColor = 0xFF333333;
	public static int TIP_TEXT_COLOR = 0xFF999999;
	public static int TEXT_COLOR_NORMAL = 0xFF333333;
	public static int TEXT_COLOR_DISABLED = 0xFF999999;
	/** 默认样式：普通文字颜色 */
	public static int DEFAULT_STYLE = 0;

	public static int titleBarHeight = 44;
	public static int titleTextSize = 17;
	public static int TEXT_SIZE = 14;
	public static int BUTTON_HEIGHT = 40;

	private static int buttonColor = 0xFF3598F4;
	private static int buttonPressedColor = 0xFF2876BE;

	/**
	 * 文字颜色：普通、按下、不可用
	 */
	public static ColorStateList createTextColorList(int normal, int pressed, int disabled) {
		// The first matching row wins, so order matters: a pressed and disabled view gets the
		// pressed color, and the empty set last is the default. The minus sign means not enabled.
		int[][] states = new int[][] {
				new int[] { android.R.attr.state_pressed },
				new int[] { -android.R.attr.state_enabled },
				new int[] {} };
		return new ColorStateList(states, new int[] { pressed, disabled, normal });
	}

	/**
	 * 蓝底白字的圆角按钮
	 */
	public static Button createButton(Context context, String text) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextColor(0xFFFFFFFF);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(16));
		button.setBackgroundDrawable(createBackground(buttonColor, buttonPressedColor, 0));
		return button;
	}

	/**
	 * 白底蓝框蓝字的圆角按钮
	 */
	public static Button createOutlineButton(Context context, String text) {
		Button button = new Button(context);
		button.setText(text);
		// Disabled text uses the pressed blue as well.
		button.setTextColor(createTextColorList(buttonColor, buttonPressedColor, buttonPressedColor));
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(16));
		button.setBackgroundDrawable(createBackground(0xFFFFFFFF, 0xFFF0F0F0, buttonColor));
		return button;
	}

	private static StateListDrawable createBackground(int color, int pressedColor, int strokeColor) {
		StateListDrawable drawable = new StateListDrawable();
		// Pressed is added before the empty default so it is matched first.
		drawable.addState(new int[] { android.R.attr.state_pressed }, createShape(pressedColor, strokeColor));
		drawable.addState(new int[] {}, createShape(color, strokeColor));
		return drawable;
	}

	private static GradientDrawable createShape(int color, int strokeColor) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		shape.setCornerRadius(DisplayUtil.dpToPx(4));
		// A stroke color of 0 means no border, as the filled button uses.
		if (strokeColor != 0) {
			shape.setStroke(DisplayUtil.dpToPx(1), strokeColor);
		}
		return shape;
	}
}
