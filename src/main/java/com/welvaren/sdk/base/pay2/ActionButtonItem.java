/*
 * Builds a full-width pay button. The constructor creates it through the BaseItemView helpers and
 * gives it three gradient backgrounds. Clicks go through a ButtonClickListener, which reads the
 * listener field on each click, so a callback set at any time after construction is used on the
 * next click. setText and setEnabled pass straight through to the button.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class ActionButtonItem extends BaseItemView {

	private Button button;

	ActionButtonItem(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// The pressed text colour goes in as the second createButton colour, so createButton
		// builds a colour state list instead of one flat colour.
		button = createButton(textSizeMedium, buttonTextColor, buttonPressedTextColor);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Only the height is fixed here: largeButtonHeight of 50 dp, converted to pixels. The
		// width stays MATCH_PARENT.
		layoutParams.height = dpToPx(largeButtonHeight);
		button.setLayoutParams(layoutParams);
		button.setPadding(0, 0, 0, 0);
		button.setGravity(Gravity.CENTER);

		GradientDrawable gradientDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xffff8b00, 0xffff6900 });
		gradientDrawable.setCornerRadius(dpToPx(3));
		
		GradientDrawable hoverDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xffff5600, 0xffff7a00 });
		hoverDrawable.setCornerRadius(dpToPx(3));

		GradientDrawable disabledDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xffffd098, 0xfffec888 });
		disabledDrawable.setCornerRadius(dpToPx(3));
		
		// The three gradients share a 3 dp corner radius. They go to makeStateSelector as the
		// normal, hover and disabled drawables, in that order.
		button.setBackgroundDrawable(combineDrawables(gradientDrawable, hoverDrawable, disabledDrawable));

		button.setOnClickListener(new ButtonClickListener(this));
	}
	

	@Override
	View getView() {
		return button;
	}

	void setOnClickCallback(OnClickCallback listener){
		this.listener = listener;
	}
	
	/**
	 * When this is null, clicks are dropped, because ButtonClickListener checks it on every click.
	 */
	OnClickCallback listener = null;
	void setText(String text) {
		this.button.setText(text);
	}
	
	void setEnabled(boolean enabled) {
		this.button.setEnabled(enabled);
	}
	
	interface OnClickCallback {
		void onClick();
	}
}
