package com.welvaren.sdk.support.login;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.support.BaseSupportView;

/**
 * 输入框：左侧标题、输入框、右侧文字按钮（标题和按钮设置后才显示）
 */
public class InputFieldView extends BaseSupportView {
	private LinearLayout rootLayout;
	private TextView labelView;
	private EditText editText;
	private TextView button;

	public InputFieldView(Context context) {
		super(context);
		initLayout();
	}

	private void initLayout() {
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		rootLayout.setGravity(Gravity.CENTER_VERTICAL);
		GradientDrawable border = new GradientDrawable();
		border.setColor(0xFFFFFFFF);
		border.setStroke(DisplayUtil.dpToPx(1), 0xFFDDDDDD);
		border.setCornerRadius(DisplayUtil.dpToPx(4));
		rootLayout.setBackgroundDrawable(border);
		rootLayout.setPadding(DisplayUtil.dpToPx(10), 0, DisplayUtil.dpToPx(10), 0);

		labelView = new TextView(context);
		labelView.setTextColor(UiStyle.TEXT_COLOR_NORMAL);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(UiStyle.TEXT_SIZE));
		labelView.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, DisplayUtil.dpToPx(10), 0);
		rootLayout.addView(labelView, params);

		editText = new EditText(context);
		editText.setBackgroundDrawable(null);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(UiStyle.TEXT_SIZE));
		editText.setPadding(0, 0, 0, 0);
		rootLayout.addView(editText, new LinearLayout.LayoutParams(0, DisplayUtil.dpToPx(40), 1));

		button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(UiStyle.TEXT_SIZE));
		button.setVisibility(View.GONE);
		rootLayout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(40)));
	}

	public void setLabel(String label) {
		labelView.setText(label);
		labelView.setVisibility(View.VISIBLE);
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}

	public void setContent(String content) {
		editText.setText(content);
	}

	public EditText getEditText() {
		return editText;
	}

	public TextView getButton() {
		return button;
	}

	public void setButtonText(CharSequence text) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
	}

	public void setButtonTextColor(ColorStateList colors) {
		button.setTextColor(colors);
	}

	/** 按钮文字恢复为样式的颜色 */
	public void setTextStyle(int style) {
		button.setTextColor(UiStyle.TIP_TEXT_COLOR);
	}

	@Override
	public View getView() {
		return rootLayout;
	}
}
