/*
 * Result page with an icon, a bold centred title, an optional message and an optional action
 * button, all filled in by one showContent call. showContent stores the type, title and message in
 * package-visible fields, and PayLauncher.finish reads them to turn the shown result into a code.
 * A null title or message becomes an empty string, so those fields are never null after
 * showContent. Success and error each get their own icon, and any other type, including null, gets
 * the warning icon.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 结果页：图标、标题、说明和一个按钮（无按钮文字时不显示按钮）
 */
class PayBaseContentView extends BaseItemView {
	static final String TYPE_INFO = "info";
	static final String TYPE_SUCCESS = "success";
	static final String TYPE_ERROR = "error";

	private LinearLayout layout;
	private ImageView iconView;
	private TextView titleView;
	private TextView messageView;
	private ActionButtonItem button;
	/** 正在显示的结果 */
	String type = TYPE_INFO;
	/**
	 * Holds the last shown title and message for callers to read. Both start empty.
	 */
	CharSequence title = "";
	CharSequence message = "";

	PayBaseContentView(Context context) {
		super(context);
		layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(0, dpToPx(20), 0, dpToPx(20));

		iconView = new ImageView(context);
		iconView.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(60), dpToPx(60)));
		layout.addView(iconView);

		titleView = createTextView(textSizeLarge, textColor);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(0, dpToPx(10), 0, dpToPx(10));
		layout.addView(titleView);

		messageView = createTextView(normalTextSize, labelTextColor);
		messageView.setGravity(Gravity.CENTER);
		layout.addView(messageView);

		// The cast needs the button view to already carry LinearLayout params. The margin is set
		// before adding the view so it applies on the first layout.
		button = new ActionButtonItem(context);
		((LinearLayout.LayoutParams) button.getView().getLayoutParams()).topMargin = dpToPx(20);
		layout.addView(button.getView());
	}

	@Override
	View getView() {
		return layout;
	}

	/**
	 * 显示一个结果
	 */
	void showContent(String type, CharSequence title, CharSequence message, String buttonText,
			ActionButtonItem.OnClickCallback action) {
		this.type = type;
		this.title = title == null ? "" : title;
		this.message = message == null ? "" : message;
		// Calling equals on the constant handles null: a null or unknown type such as "pending"
		// falls through to the warning icon.
		setIcon(TYPE_SUCCESS.equals(type) ? "pay2_ic_bill_succeed.png"
				: TYPE_ERROR.equals(type) ? "pay2_ic_bill_error.png" : "pay2_ic_warning.png");
		titleView.setText(this.title);
		messageView.setText(this.message);
		// An empty or null message hides the line, so no blank gap is left between the title and
		// the button.
		messageView.setVisibility(TextUtils.isEmpty(this.message) ? View.GONE : View.VISIBLE);
		setButtonText(buttonText);
		setOnButtonClickListener(action);
	}

	void setIcon(String png) {
		Drawable icon = getDrawable(png);
		iconView.setImageDrawable(icon);
		// When getDrawable gives null, the icon is removed from the layout instead of leaving an
		// empty 60dp box.
		iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
	}

	void setTitle(String title) {
		titleView.setText(title);
	}

	void setMessage(String message) {
		messageView.setText(message);
	}

	void setButtonText(String text) {
		button.setText(text);
		// No button text means no button. For example, showContent with a null buttonText shows
		// only the icon, title and message.
		button.getView().setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	void setOnButtonClickListener(ActionButtonItem.OnClickCallback listener) {
		button.setOnClickCallback(listener);
	}
}
