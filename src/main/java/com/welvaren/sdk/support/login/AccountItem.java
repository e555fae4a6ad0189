/*
 * Builds one tappable row in code: avatar, single-line name, right-hand text and arrow inside a
 * horizontal LinearLayout. getView() returns that layout, not this object, so callers add it to
 * their parent. A click anywhere on the row goes through AccountItemClickListener to onClick(),
 * which does nothing here and is overridden by rows such as AddAccountItem. Avatar and arrow stay
 * hidden until their setters supply a drawable.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.support.BaseSupportView;

/**
 * 帐号行：头像、名称、右侧文字和箭头，整行点击时调用onClick()
 */
public class AccountItem extends BaseSupportView {
	private LinearLayout rootLayout;
	private ImageView avatarView;
	private TextView nameView;
	private TextView actionView;
	private ImageView arrowView;

	public AccountItem(Context context) {
		super(context);
		initLayout();
	}

	private void initLayout() {
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		rootLayout.setGravity(Gravity.CENTER_VERTICAL);
		rootLayout.setBackgroundColor(0xFFFFFFFF);
		// 16dp left and right, 8dp top and bottom, converted to pixels for the current density.
		rootLayout.setPadding(DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(8), DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(8));
		rootLayout.setOnClickListener(new AccountItemClickListener(this));

		avatarView = new ImageView(context);
		// Hidden, so rows without an avatar give its 32dp size and 10dp margin to the name.
		avatarView.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(32), DisplayUtil.dpToPx(32));
		params.setMargins(0, 0, DisplayUtil.dpToPx(10), 0);
		rootLayout.addView(avatarView, params);

		nameView = new TextView(context);
		nameView.setSingleLine(true);
		// Width 0 with weight 1: the name takes all space the action text and arrow leave, and
		// single-line keeps long names from growing the row.
		rootLayout.addView(nameView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		actionView = new TextView(context);
		actionView.setSingleLine(true);
		rootLayout.addView(actionView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		arrowView = new ImageView(context);
		arrowView.setVisibility(View.GONE);
		params = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(20), DisplayUtil.dpToPx(20));
		params.setMargins(DisplayUtil.dpToPx(6), 0, 0, 0);
		rootLayout.addView(arrowView, params);

		// Applied last so name and action text have their colors and sizes before any setter runs.
		setStyle(UiStyle.DEFAULT_STYLE);
	}

	public void setAvatar(Drawable drawable) {
		avatarView.setImageDrawable(drawable);
		avatarView.setVisibility(View.VISIBLE);
	}

	public void setAccountName(String name) {
		nameView.setText(name);
	}

	public void setArrowIcon(Drawable drawable) {
		arrowView.setImageDrawable(drawable);
		arrowView.setVisibility(View.VISIBLE);
	}

	public void setActionText(String text) {
		actionView.setText(text);
	}

	public void setStyle(int style) {
		nameView.setTextColor(UiStyle.TEXT_COLOR_NORMAL);
		// Sizes are dp converted to pixels and set in px units, so they follow screen density but
		// not the user's font scale.
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(UiStyle.TEXT_SIZE));
		actionView.setTextColor(UiStyle.TIP_TEXT_COLOR);
		actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(UiStyle.TEXT_SIZE));
	}

	/** 整行被点击 */
	public void onClick() {
	}

	@Override
	public View getView() {
		return rootLayout;
	}
}
