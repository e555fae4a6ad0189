/*
 * A bordered input box with rounded corners for the top-up page, with an optional label on the
 * left that stays hidden until setLabel is called. An InputWatcher built with this view is
 * attached as the text watcher and focus listener. The OnInputListener from setListener is kept in
 * a package-visible field. Errors use the EditText's own error popup and are cleared by resetState
 * or resetInput. getText, getInputText and getSelectedItem all return the same trimmed text.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.util.KeyboardUtils;

/**
 * 充值页的输入框（其他金额、充值卡号、充值卡密码）：左侧标签，错误时以 EditText 的错误提示显示
 */
class InputItemView extends PayFieldBase {
	private LinearLayout layout;
	private TextView label;
	OnInputListener listener;

	InputItemView(Context context) {
		super(context);
		layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(itemHeight)));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(dpToPx(10), 0, dpToPx(10), 0);
		GradientDrawable border = new GradientDrawable();
		border.setColor(colorWhite);
		border.setStroke(dpToPx(padding), lineColor);
		border.setCornerRadius(dpToPx(3));
		layout.setBackgroundDrawable(border);

		label = createTextView(textSizeMedium, textColor);
		// Hidden by default so that rows without a label give the EditText the full width.
		// setLabel shows it, and nothing here hides it again.
		label.setVisibility(View.GONE);
		label.setPadding(0, 0, dpToPx(10), 0);
		layout.addView(label);

		editText = new EditText(context);
		editText.setBackgroundDrawable(null);
		editText.setTextColor(textColor);
		editText.setSingleLine(true);
		editText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		InputWatcher watcher = new InputWatcher(this);
		editText.addTextChangedListener(watcher);
		editText.setOnFocusChangeListener(watcher);
		layout.addView(editText);
	}

	@Override
	View getView() {
		return layout;
	}

	void setLabel(String text) {
		label.setText(text);
		label.setVisibility(View.VISIBLE);
	}

	void setHint(String hint) {
		editText.setHint(hint);
	}

	void setInputType(int type) {
		editText.setInputType(type);
	}

	void setMaxLength(int length) {
		// Replaces any earlier filters, so only the last length set applies.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	void setLines(int lines) {
		editText.setLines(lines);
	}

	void setListener(OnInputListener listener) {
		this.listener = listener;
	}

	void setText(String text) {
		editText.setText(text);
	}

	/**
	 * Because the text is trimmed, hasInput is false for input made only of spaces; for example, "
	 * " gives length 0.
	 */
	String getText() {
		return editText.getText().toString().trim();
	}

	String getInputText() {
		return getText();
	}

	/** 输入框的内容（充值卡号、密码） */
	String getSelectedItem() {
		return getText();
	}

	boolean hasInput() {
		return getText().length() > 0;
	}

	boolean isVisible() {
		// Checks the outer layout, not the EditText, so the answer depends on whether the whole
		// row is hidden.
		return layout.getVisibility() == View.VISIBLE;
	}

	void requestFocus() {
		editText.requestFocus();
	}

	/** 获得焦点并弹出键盘 */
	void focus() {
		editText.requestFocus();
		// Focus is requested first so that the keyboard attaches to this EditText.
		KeyboardUtils.setSoftInputVisible(getContext(), editText, true);
	}

	void showError(String error) {
		editText.setError(error);
	}

	/** 清除错误提示 */
	void resetState() {
		editText.setError(null);
	}

	/** 清空内容与错误提示 */
	void resetInput() {
		// The text is cleared first and the error second, so the field ends with no error even if
		// the text change produced one.
		editText.setText("");
		resetState();
	}

	interface OnInputListener {
		void onInputChanged(InputItemView sender);

		void onInputDone(InputItemView sender, String newValue);

		void onInputFocus(InputItemView sender, boolean hasFocus);
	}
}
