/*
 * Shared base for the pay2 item views. Each subclass builds its own widget in its constructor and
 * returns it from getView. This class supplies style constants, dp-to-pixel conversion, drawable
 * and widget factories, and show/hide handling, all acting on that view. The stored Context is
 * used to create every TextView and Button made here. Sizes are kept in dp and go through
 * DisplayUtil before they reach a widget.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DisplayUtil;

abstract class BaseItemView {
	private Context context;
	private Object tag = null;
	float padding = 1;
	float itemHeight = 45;
	float buttonHeight = 45;
	float buttonWidth = 50;
	float largeButtonHeight = 50;
	/**
	 * Initializers run in declaration order, so this line must stay below itemHeight. With
	 * itemHeight at 45, it holds 43.
	 */
	float labelHeight = itemHeight - 2;
	int colorBeige = 0xffe7d9be;
	int colorLightGray = 0xffd1cfcf;
	int colorGreen = 0xff25b056;
	int colorRed = 0xffff4a4e;
	int colorDarkGray = 0xff333333; // 深灰色(接近黑色)
	int colorGray = 0xffbcbcbc; // 浅灰色
	int colorLightRed = 0xfff96060;
	int colorPink = 0xffffb4b4; // 淡红
	int colorWhite = 0xffffffff;
	int colorPeach = 0xffffdcb2;
	int colorPaleGray = 0xfff2f2f2; // PALE GRAY
	int textSizeLarge = 20;
	int textSizeMedium = 16;
	int textSizeSmall = 14;
	/**
	 * Records the last show or hide call. It can differ from the real view visibility if other
	 * code sets visibility on the view directly.
	 */
	boolean visible = true;
	// 各页面的文字与线条样式
	int textSize = textSizeMedium;
	int normalTextSize = textSizeSmall;
	int labelSize = textSizeMedium;
	int primaryTextSize = textSizeMedium;
	int secondaryTextSize = textSizeSmall;
	/**
	 * Tip sizes are one below textSizeSmall, which gives 13.
	 */
	int tipSize = textSizeSmall - 1;
	int tipTextSize = textSizeSmall - 1;
	int textColor = colorDarkGray;
	int titleTextColor = colorDarkGray;
	int contentTextColor = colorDarkGray;
	int primaryTextColor = colorDarkGray;
	int labelTextColor = 0xff666666;
	int secondaryTextColor = 0xff999999;
	int lineColor = 0xffe5e5e5;
	int iconBgColor = colorPaleGray;
	int accentColor = 0xffff6f00;
	int emphasisColor = colorRed;
	int buttonTextColor = colorWhite;
	int buttonPressedTextColor = colorPeach;

	BaseItemView(Context context) {
		this.context = context;
	}

	Object getTag() {
		return tag;
	}
	
	/**
	 * Visibility is changed only when needed, but the flag is always cleared. So isVisibleFlag
	 * reports false even if the view was already gone.
	 */
	void hide(){
		if(getView().getVisibility() != View.GONE) {
			getView().setVisibility(View.GONE);
		}
		visible = false;
	}

	/**
	 * Reads the view itself, unlike isVisibleFlag. INVISIBLE counts as not shown here.
	 */
	boolean isShown() {
		return getView().getVisibility() == View.VISIBLE;
	}
	
	boolean isVisibleFlag() {
		return visible;
	}

	/**
	 * Compares the screen size cached in DisplayUtil. Equal width and height count as not
	 * landscape.
	 */
	boolean isLandscape() {
		return DisplayUtil.screenWidth > DisplayUtil.screenHeight;
	}

	int dpToPx(float dp) {
		return DisplayUtil.dpToPx(dp);
	}

	Drawable combineDrawables(Drawable drawable,
			Drawable hoverDrawable) {
		return DisplayUtil.makeSelector(drawable, hoverDrawable);
	}

	Drawable combineDrawables(
			Drawable normalDrawable, Drawable hoverDrawable,
			Drawable disabledDrawable) {
		return DisplayUtil.makeStateSelector(normalDrawable, hoverDrawable,
				disabledDrawable);
	}
	
	abstract View getView();
	
	TextView createTextView(int textSize, int textColor) {
		return createTextViewWithAlpha(textSize, textColor, 0);
	}

	/**
	 * A zero alpha gives one plain colour; any other value builds a colour state list from the
	 * colour and alpha. The size is converted from dp to pixels and set in pixel units, so the
	 * system does not scale it again.
	 */
	TextView createTextViewWithAlpha( int textSize,
			int textColor, int alpha) {
		TextView textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(textSize));
		if (alpha == 0) {
			textView.setTextColor(textColor);
		} else {
			textView.setTextColor(DisplayUtil.makeColorStateList(textColor, alpha));
		}
		return textView;
	}

	void setTag(Object tag) {
		this.tag = tag;
	}

	Drawable getGradientDrawable(String startColorStr,
			String endColorStr) {
		return DisplayUtil.createDrawable(startColorStr, endColorStr);
	}

	/**
	 * A zero second colour gives one flat colour. Otherwise both colours go into a colour state
	 * list; ActionButtonItem passes its pressed colour here.
	 */
	Button createButton(int textSize, int normalTextColor,
			int disableTextColor) {
		Button button = new Button(context);
		button.setPadding(0, 0, 0, 0);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(textSize));
		if (disableTextColor == 0) {
			button.setTextColor(normalTextColor);
		} else {
			button.setTextColor(normalTextColor);
			button.setTextColor(DisplayUtil.makeColorStateList(normalTextColor, disableTextColor));
		}
		return button;
	}

	/**
	 * Mirrors hide: visibility is set only when it differs, and the flag becomes true either way.
	 */
	void show() {
		if(getView().getVisibility() != View.VISIBLE) {
			getView().setVisibility(View.VISIBLE);
		}
		visible = true;
	}
	
	Drawable getDrawable(String name) {
		return DisplayUtil.loadDrawable(name);
	}
	Context getContext() {
		return context;
	}
}
