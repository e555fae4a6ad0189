/*
 * Form for changing a bound phone number, with two layouts picked by setState. In the phone state,
 * the row holding the masked current number stands above the code field and the new-phone field is
 * hidden. In the code state, that row is hidden and the code field moves back below the new-phone
 * field. The code field's button and the submit button share one UnbindClickListener.
 * startCountdown and enableResend lock and unlock the code button while a resend waits.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.base.util.PhoneUtils;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.BaseSupportView;

/**
 * 修改绑定手机号
 * 
 */
public class UnbindPhonePanel extends BaseSupportView {
	/**
	 * Layout states for setState; values other than these two are ignored and leave state
	 * unchanged.
	 */
	public static int STATE_PHONE = 0;
	public static int STATE_CODE = 1;
	/**
	 * Holds the last state passed to setState; it is 0 before any call.
	 */
	private int state;
	UnbindListener listener;
	private RelativeLayout rootLayout;
	/**
	 * View ids the RelativeLayout rules refer to; setState retargets the code field's BELOW rule
	 * between unbindItemId and phoneFieldId.
	 */
	private int unbindItemId = 43596;
	private int phoneFieldId = 43597;
	private int codeFieldId = 43598;
	private int submitButtonId = 43600;
	private int countdownViewId = 43601;
	private AccountItem unbindItem;
	private InputFieldView phoneField;
	InputFieldView codeField;
	Button submitButton;
	private TextView countdownView;
	public EditText phoneInput;
	public EditText codeInput;

	private OnClickListener clickListener = new UnbindClickListener(this);

	public UnbindPhonePanel(Context context) {
		super(context);
		initLayout();
	}

	private void initLayout() {
		rootLayout = new RelativeLayout(context);
		rootLayout.setBackgroundColor(0xFFFFFFFF);

		addPhoneAndCodeFields();
		addSubmitButton();
		addCountdownView();
		
		// Until setState is called, the layout matches the code state: the row is hidden and the
		// code field sits below the phone field.
		unbindItem.getView().setVisibility(View.GONE);
	}

	private void addPhoneAndCodeFields() {
		// 解绑手机号
		AccountItem accountItem = new UnbindAccountItem(this,context);
		accountItem.setViewId(unbindItemId);
		accountItem.setAccountName("解绑手机号");
		accountItem.setStyle(UiStyle.DEFAULT_STYLE);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootLayout.addView(accountItem.getView(), params);
		this.unbindItem = accountItem;
		
		// 手机号
		InputFieldView field = new InputFieldView(context);
		field.setViewId(phoneFieldId);
		field.setLabel("手机号");
		field.setHint("输入手机号");
		phoneField = field;
		phoneInput = field.getEditText();
		// Both inputs use the phone input class, which brings up a dial-pad style keyboard, and
		// both are single-line.
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.setSingleLine(true);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DisplayUtil.dpToPx(12), 0, 0);
		rootLayout.addView(field.getView(), params);

		// 验证码
		field = new InputFieldView(context);
		field.setViewId(codeFieldId);
		field.setButtonText("获取验证码");
		field.setHint("输入短信验证码");
		ColorStateList colorStateList = UiStyle.createTextColorList(0xFF3598F4, 0xFF2876BE, 0xFF2876BE);
		field.setButtonTextColor(colorStateList);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, phoneFieldId);
		params.setMargins(0, DisplayUtil.dpToPx(10), 0, 0);
		codeField = field;
		codeInput = field.getEditText();
		codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
		codeInput.setSingleLine(true);
		rootLayout.addView(field.getView(), params);
		// Only the button inside the code field is wired here; the text inputs get no click
		// listener.
		field.getButton().setOnClickListener(clickListener);
	}

	private void addSubmitButton() {
		// 提交按钮
		Button button = UiStyle.createButton(context, "Yoo!");
		button.setId(submitButtonId);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(14), DisplayUtil.dpToPx(16), 0);
		params.addRule(RelativeLayout.BELOW, codeFieldId);
		params.height = DisplayUtil.dpToPx(UiStyle.BUTTON_HEIGHT);
		submitButton = button;
		rootLayout.addView(button, params);
		button.setOnClickListener(clickListener);
	}

	private void addCountdownView() {
		TextView textView = new TextView(context);
		textView.setId(countdownViewId);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtil.dpToPx(15));
		ColorStateList colorStateList = UiStyle.createTextColorList(0xFF3598F4, 0xFF2876BE, 0xFF2876BE);
		textView.setTextColor(colorStateList);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, submitButtonId);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.setMargins(0, DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(30), 0);
		countdownView = textView;
		rootLayout.addView(textView, params);
		// Hidden here and only exposed through getCountdownView; nothing in this class makes it
		// visible.
		textView.setVisibility(View.GONE);
	}

	/**
	 * Both branches edit the code field's existing RelativeLayout params in place and reapply
	 * them, so the new BELOW anchor and top margin take effect. addRule replaces the earlier BELOW
	 * anchor rather than adding a second one.
	 */
	public void setState(int state) {
		if (state == STATE_PHONE){
			unbindItem.setViewVisibility(View.VISIBLE);
			phoneField.setViewVisibility(View.GONE);
			submitButton.setVisibility(View.VISIBLE);	
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)codeField.getView().getLayoutParams();
			params.setMargins(0, DisplayUtil.dpToPx(6), 0, 0);
			params.addRule(RelativeLayout.BELOW,unbindItemId);
			codeField.getView().setLayoutParams(params);
			this.state = STATE_PHONE;
		}else if (state == STATE_CODE){
			unbindItem.setViewVisibility(View.GONE);
			phoneField.setViewVisibility(View.VISIBLE);
			submitButton.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)codeField.getView().getLayoutParams();
			params.setMargins(0, DisplayUtil.dpToPx(10), 0, 0);
			params.addRule(RelativeLayout.BELOW,phoneFieldId);
			codeField.getView().setLayoutParams(params);
			this.state = STATE_CODE;
		}
	}

	public void setListener(UnbindListener listener) {
		this.listener = listener;
	}

	public void setSubmitText(String text) {
		if (!StringUtils.isEmptyOrNull(text)) {
			submitButton.setText(text);
		}
	}
	
	public int getState(){
		return state;
	}

	public void setUnbindTitle(String title) {
		this.unbindItem.setAccountName(title);
	}
	
	/**
	 * The full number is kept as the tag for getAccountName, while only the masked form is shown.
	 */
	public void setAccountName(String accountName) {
		this.unbindItem.setTag(accountName);
		this.unbindItem.setActionText(PhoneUtils.maskPhoneNumber(accountName));
	}
	
	public String getAccountName(){
		return (String)this.unbindItem.getTag();
	}
	
	public void setItemStyle(int style) {
		this.unbindItem.setStyle(style);
	}

	public InputFieldView getPhoneField() {
		return this.phoneField;
	}

	/**
	 * Disables the code button and shows the remaining seconds with the number coloured. For
	 * example, 60 gives 60秒后可重新获取, and the span covers indices 0 to 2, the digits before 秒.
	 * Nothing here schedules ticks, so each new count needs another call; enableResend restores
	 * the button.
	 */
	public void startCountdown(int seconds) {
		codeField.getButton().setClickable(false);
		String text = seconds + "秒后可重新获取";
		Spannable span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(0xFF3598F4), 0, text.indexOf("秒"),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		codeField.setTextStyle(UiStyle.DEFAULT_STYLE);
		codeField.setButtonText(span);
	}

	/**
	 * Both getters trim whitespace, so blank input returns an empty string.
	 */
	public String getPhone() {
		return phoneInput.getText().toString().trim();
	}

	public String getCode() {
		return codeInput.getText().toString().trim();
	}

	public TextView getCountdownView() {
		return countdownView;
	}

	/**
	 * 可以点击发送验证码按钮
	 */
	public void enableResend() {
		// Undoes startCountdown: the button becomes clickable again, its colour list is restored
		// and its label asks for a new code.
		codeField.getButton().setClickable(true);
		ColorStateList colorList = UiStyle.createTextColorList(
				0xFF3598F4, 0xFF2876BE, 0xFF2876BE);
		codeField.setButtonTextColor(colorList);
		codeField.setButtonText("重新获取验证码");
	}

	@Override
	public void release() {
		super.release();
	}

	@Override
	public View getView() {
		return rootLayout;
	}
	
	public static interface UnbindListener{
		/**
		 * 请求验证码
		 */
		void onRequestCode();

		void onUnbindSubmit();
	}
}
