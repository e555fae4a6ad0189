/*
 * Builds a bordered input row in code: an optional label, an EditText filling the middle and an
 * optional text button on the right. Label and button start hidden and appear once setLabel or
 * setButtonText runs. The static helpers createRow, addLabel and addEditText are package-visible
 * so other login views can build rows with the same look. getView() returns the row layout.
 */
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
		// 10dp right padding leaves room after the button.
		rootLayout = createRow(context, 10);
		labelView = addLabel(context, rootLayout);
		labelView.setVisibility(View.GONE);
		editText = addEditText(context, rootLayout);

		button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		// dp converted to pixels and set in px units, so text follows density but not the user's
		// font scale.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(UiStyle.TEXT_SIZE));
		button.setVisibility(View.GONE);
		// Fixed 40dp height matches the edit text, so the row height stays the same when the
		// button appears.
		rootLayout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(40)));
	}

	/** 白底灰边圆角的一行输入框，右边距rightPaddingDp */
	static LinearLayout createRow(Context context, int rightPaddingDp) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		GradientDrawable border = new GradientDrawable();
		border.setColor(0xFFFFFFFF);
		// 1dp light gray stroke and 4dp corners on a white fill; left padding is always 10dp.
		border.setStroke(DisplayUtil.dpToPx(1), 0xFFDDDDDD);
		border.setCornerRadius(DisplayUtil.dpToPx(4));
		row.setBackgroundDrawable(border);
		row.setPadding(DisplayUtil.dpToPx(10), 0, DisplayUtil.dpToPx(rightPaddingDp), 0);
		return row;
	}

	static TextView addLabel(Context context, LinearLayout row) {
		TextView label = new TextView(context);
		label.setTextColor(UiStyle.TEXT_COLOR_NORMAL);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(UiStyle.TEXT_SIZE));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, DisplayUtil.dpToPx(10), 0);
		row.addView(label, params);
		return label;
	}

	static EditText addEditText(Context context, LinearLayout row) {
		EditText edit = new EditText(context);
		// Background removed so the row's border is the only frame, and padding zeroed so the text
		// lines up with the label.
		edit.setBackgroundDrawable(null);
		edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(UiStyle.TEXT_SIZE));
		edit.setPadding(0, 0, 0, 0);
		// Width 0 with weight 1: the edit text takes whatever the label and button leave.
		row.addView(edit, new LinearLayout.LayoutParams(0, DisplayUtil.dpToPx(40), 1));
		return edit;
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
		// Replaces any ColorStateList set by setButtonTextColor with the single tip color.
		button.setTextColor(UiStyle.TIP_TEXT_COLOR);
	}

	@Override
	public View getView() {
		return rootLayout;
	}
}
