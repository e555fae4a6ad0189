/*
 * Builds one input row from the InputFieldView helpers: a label, a single-line edit text, a 90×36
 * dp captcha image and a hidden text button. The class only creates and exposes these widgets.
 * Callers load the image, attach click handling to the button and swap which of the two is
 * visible. getView returns the row so it can be placed in a parent layout.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.support.BaseSupportView;

/**
 * 图形验证码输入框：标题、输入框、验证码图片（加载失败时换成重新获取按钮）
 */
public class CaptchaFieldView extends BaseSupportView {
	private LinearLayout rootLayout;
	private TextView labelView;
	private EditText editText;
	private ImageView imageView;
	private Button refreshButton;

	public CaptchaFieldView(Context context) {
		super(context);
		initLayout();
	}

	private void initLayout() {
		rootLayout = InputFieldView.createRow(context, 4);
		labelView = InputFieldView.addLabel(context, rootLayout);
		editText = InputFieldView.addEditText(context, rootLayout);
		editText.setSingleLine(true);

		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The image size is given in dp and converted to pixels, so it keeps the same physical
		// size on every screen density.
		rootLayout.addView(imageView, new LinearLayout.LayoutParams(DisplayUtil.dpToPx(90), DisplayUtil.dpToPx(36)));

		refreshButton = new Button(context);
		// Clearing the background leaves only the blue text, so the button reads like a link
		// beside the field.
		refreshButton.setBackgroundDrawable(null);
		refreshButton.setTextColor(0xFF3598F4);
		// TEXT_SIZE is converted from dp to pixels here, so the unit must be COMPLEX_UNIT_PX to
		// avoid scaling the size a second time.
		refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(UiStyle.TEXT_SIZE));
		// The button starts GONE, so only the image takes space until a caller swaps them.
		refreshButton.setVisibility(View.GONE);
		rootLayout.addView(refreshButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(40)));
	}

	public void setLabel(String label) {
		labelView.setText(label);
	}

	public EditText getEditText() {
		return editText;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public Button getRefreshButton() {
		return refreshButton;
	}

	@Override
	public View getView() {
		return rootLayout;
	}
}
