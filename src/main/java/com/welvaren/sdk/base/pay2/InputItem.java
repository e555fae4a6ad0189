/*
 * One field of a remittance form: a bordered row with a title and a single-line EditText, and
 * style 4 turns it into a picker that cannot be typed in. A FieldWatcher built with this item is
 * attached as the text, focus and click listener. setFieldListener stores a FieldListener for
 * click, focus and commit events. Subclasses hook onTextChanged, which receives the old text, and
 * filterInput, which checks the new text and returns true when it has handled it; here both do
 * nothing. The value field holds any object and is separate from the text shown.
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

/**
 * 汇款信息表单的一栏：标题与输入框；样式 4 为选择栏（不可输入，点击时交给监听选择内容）。
 * 子类可在内容变化前记下旧内容（onTextChanged），变化后检查新内容（filterInput）。
 */
class InputItem extends PayFieldBase {
	private LinearLayout layout;
	private TextView titleView;
	private Object value;
	FieldListener fieldListener;

	InputItem(Context context) {
		super(context);
		layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(itemHeight)));
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(dpToPx(10), 0, dpToPx(10), 0);
		GradientDrawable border = new GradientDrawable();
		border.setColor(colorWhite);
		border.setStroke(dpToPx(padding), lineColor);
		layout.setBackgroundDrawable(border);

		titleView = createTextView(normalTextSize, labelTextColor);
		titleView.setPadding(0, 0, dpToPx(10), 0);
		layout.addView(titleView);

		editText = new EditText(context);
		editText.setBackgroundDrawable(null);
		editText.setSingleLine(true);
		editText.setTextColor(textColor);
		editText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		// One watcher is the text watcher, focus listener and click listener, so all three kinds
		// of event reach one object tied to this item.
		FieldWatcher watcher = new FieldWatcher(this);
		editText.addTextChangedListener(watcher);
		editText.setOnFocusChangeListener(watcher);
		editText.setOnClickListener(watcher);
		layout.addView(editText);
	}

	@Override
	View getView() {
		return layout;
	}

	void setTitle(String title) {
		titleView.setText(title);
	}

	void setHint(String hint) {
		editText.setHint(hint);
	}

	/** 1、2 为输入栏，4 为选择栏 */
	void setStyle(int style) {
		// Every style except 4 is editable. For example, 1 or 2 give a normal input, 4 gives a
		// picker, and an unlisted value such as 3 also counts as editable.
		setEditable(style != 4);
	}

	void setInputType(int type) {
		editText.setInputType(type);
	}

	void setMaxLength(int length) {
		// Replaces all existing input filters with a single length limit, so after two calls only
		// the last length applies.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	void setFieldListener(FieldListener listener) {
		this.fieldListener = listener;
	}

	/** 不可输入时点击交给监听 */
	void setEditable(boolean editable) {
		// With focus turned off in both touch and non-touch modes, the keyboard does not open and
		// the cursor stays hidden, so a tap arrives as a click instead of starting an edit.
		editText.setFocusable(editable);
		editText.setFocusableInTouchMode(editable);
		editText.setCursorVisible(editable);
	}

	boolean isEditable() {
		// Editability is read back from focusability, so it reflects the last setEditable or
		// setStyle call.
		return editText.isFocusable();
	}

	void setText(CharSequence text) {
		editText.setText(text);
	}

	void setValue(Object value) {
		// The value is separate from the displayed text: setText does not change it, and getValue
		// does not read the EditText.
		this.value = value;
	}

	Object getValue() {
		return value;
	}

	String getInputText() {
		// The text is trimmed, so input made only of spaces comes back as an empty string.
		return editText.getText().toString().trim();
	}

	void setError(String error) {
		editText.setError(error);
	}

	void clearError() {
		editText.setError(null);
	}

	void requestInputFocus() {
		editText.requestFocus();
	}

	static void hideKeyboard() {
		// Static and delegates to the base class's dismissAll, so it can be called without an item
		// instance.
		dismissAll();
	}

	/** 内容变化之前（charSequence 为旧内容） */
	void onTextChanged(EditText editText, CharSequence charSequence, int start, int before, int count) {
	}

	/** 内容变化之后检查新内容，返回 true 表示已处理 */
	boolean filterInput(EditText editText, CharSequence charSequence, int start, int before, int count) {
		return false;
	}

	interface FieldListener {
		void onFieldClick(InputItem item);

		void onFieldFocus(InputItem item, boolean hasFocus);

		void onFieldCommit(InputItem item, String text);
	}
}
