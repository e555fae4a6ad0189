/*
 * Abstract image-captcha form: a captcha field whose image is loaded from a URL, with a submit
 * button placed below it. The image, the retry button and the submit button all share one
 * CaptchaClickListener, and subclasses supply onSubmit. loadCaptcha remembers the URL so
 * refreshCaptcha can fetch it again. showCaptcha and resetCaptchaButton swap between the loaded
 * image and a clickable retry button.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.BaseSupportView;

/**
 * 输入图片验证码 输入框：图片验证码
 * 
 */
public abstract class CaptchaPanel extends BaseSupportView {
	public EditText captchaInput;
	
	CaptchaFieldView captchaView;
	Button submitButton;
	
	private RelativeLayout rootLayout;
	/**
	 * Fixed view ids; the submit button's BELOW rule refers to captchaViewId, so the two must stay
	 * in step.
	 */
	private int captchaViewId = 62203;
	private int submitButtonId = 62204;
	private String imageUrl;

	private OnClickListener clickListener = new CaptchaClickListener(this);

	public CaptchaPanel(Context context) {
		super(context);
		initLayout();
	}

	/**
	 * Hides and disables the retry button so that only the fresh image is shown and clickable.
	 */
	void showCaptcha(Bitmap bitmap) {
		captchaView.getRefreshButton().setClickable(false);
		captchaView.getRefreshButton().setVisibility(View.GONE);
		captchaView.getRefreshButton().setText("正在获取验证码...");
		captchaView.getImageView().setVisibility(View.VISIBLE);
		captchaView.getImageView().setImageBitmap(bitmap);
	}

	private void initLayout() {
		rootLayout = new RelativeLayout(context);
		rootLayout.setBackgroundColor(0xFFFFFFFF);
		addCaptchaView();
		addSubmitButton();
	}

	private void addCaptchaView() {
		captchaView = new CaptchaFieldView(context);
		captchaView.setViewId(captchaViewId);
		captchaView.setLabel("图形验证码");
		captchaInput = captchaView.getEditText();
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DisplayUtil.dpToPx(10), 0, 0);
		rootLayout.addView(captchaView.getView(), params);

		captchaView.getImageView().setOnClickListener(clickListener);
		captchaView.getRefreshButton().setOnClickListener(clickListener);
	}

	private void addSubmitButton() {
		// 提交按钮
		submitButton = UiStyle.createButton(context, "提交验证码");
		submitButton.setId(submitButtonId);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(14), DisplayUtil.dpToPx(16), 0);
		params.addRule(RelativeLayout.BELOW, captchaViewId);
		params.height = DisplayUtil.dpToPx(UiStyle.BUTTON_HEIGHT);
		rootLayout.addView(submitButton, params);
		submitButton.setOnClickListener(clickListener);
	}

	/**
	 * The inverse of showCaptcha: the image is hidden and the retry button becomes visible,
	 * clickable and labelled for another try.
	 */
	final void resetCaptchaButton() {
		captchaView.getRefreshButton().setClickable(true);
		captchaView.getRefreshButton().setVisibility(View.VISIBLE);
		captchaView.getRefreshButton().setText("重新获取验证码");
		captchaView.getImageView().setVisibility(View.GONE);
	}

	/**
	 * Empty or null URLs are ignored, leaving imageUrl and the displayed image as they were.
	 */
	public void loadCaptcha(String url) {
		if (!StringUtils.isEmptyOrNull(url)) {
			this.imageUrl = url;
			com.welvaren.xutils.BitmapUtils bitmapUtils = new com.welvaren.xutils.BitmapUtils(context);
			// With the memory cache off, reloading the same URL is not answered from memory, so a
			// refresh can show a new image.
			bitmapUtils.configMemoryCacheEnabled(false);
			
			CaptchaLoadCallback callback = new CaptchaLoadCallback(this);
			String captchaUrl = "" + url;
			bitmapUtils.display(captchaView.getImageView(), captchaUrl, callback);
		}
	}
	
	/**
	 * 验证码提交事件处理
	 */
	public abstract void onSubmit();

	/**
	 * Does nothing until loadCaptcha has been given a non-empty URL.
	 */
	public void refreshCaptcha() {
		if (!StringUtils.isEmptyOrNull(imageUrl)) {
			loadCaptcha(imageUrl);
		}
	}

	/**
	 * Surrounding whitespace is trimmed, so an all-blank entry yields an empty string.
	 */
	public String getCaptchaText() {
		return captchaInput.getText().toString().trim();
	}

	@Override
	public View getView() {
		return rootLayout;
	}
}
