/*
 * Builds a remittance form inside one vertical container returned by getView. It holds an amount
 * field, bank and date fields that open choosers instead of taking typed text, payer name and
 * phone fields, and a submit button. The choosers write their results back into the bank and date
 * fields' values and labels, and the dismiss listeners null out bankDialog and dateDialog.
 * SubmitHandler reads all fields on submit and hands a PaymentRequest to paymentListener.
 * setBankList must supply banks before the bank dialog can show any.
 */
package com.welvaren.sdk.base.pay2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.base.util.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PayInputView extends BaseItemView {
	private LinearLayout container;
	
	InputItem bankInput;
	InputItem dateInput;
	protected InputItem amountInput;
	InputItem nameInput;
	InputItem phoneInput;
	private ActionButtonItem submitButton;
	
	/**
	 * Fixed ids on the amount, name and phone EditTexts; FieldEditorActionListener tells the
	 * fields apart by comparing the view id with these.
	 */
	final int amountId = 60001;
	final int nameId = 60002;
	final private int phoneId = 60003;

	private TextView.OnEditorActionListener editorActionListener;
	
	/**
	 * Parallel arrays from setBankList: bankNames[i] is dialog item i, and bankCodes[i] is the tag
	 * submitted for that index.
	 */
	String[] bankNames;
	String[] bankCodes;
	
	/**
	 * The open dialogs, or null after their dismiss listeners run.
	 */
	Dialog bankDialog = null;
	/**
	 * Raw list of ManualPayView.BankInfo; while it is null or empty, showBankDialog shows a toast
	 * instead of a dialog.
	 */
	private List bankList = null;
	Dialog dateDialog = null;

	private InputItem.FieldListener fieldListener;
	private ActionButtonItem.OnClickCallback submitListener;
	/**
	 * Receives the finished request; when null, a valid submit ends without further effect.
	 */
	PaymentListener paymentListener = null;

	/**
	 * The listeners must exist before initViews, because each field registers them as it is
	 * created.
	 */
	PayInputView(Context context) {
		super(context);
		
		editorActionListener = new FieldEditorActionListener(this);
		fieldListener = new FieldEventListener(this);
		submitListener = new SubmitHandler(this);
		initViews(context);
	}

	/**
	 * Minute precision for the date field's label; each call makes a new formatter with the
	 * default locale and time zone.
	 */
	String formatShortDateTime(Date date) {
		SimpleDateFormat dt_format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return dt_format.format(date);
	}

	/**
	 * Adds the rows in display order. Each row gets a 15 dp top margin except the date row, whose
	 * negative margin of padding dp draws it upward toward the bank row.
	 */
	private void initViews(Context context) {
		// 容器
		container = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(lp);
		container.setOrientation(LinearLayout.VERTICAL);

		// 汇款数额
		amountInput = new AmountEditField(this, context);
		((LinearLayout.LayoutParams) amountInput.getView().getLayoutParams()).topMargin = dpToPx(15.0f);
		amountInput.setTitle("汇款数额");
		amountInput.setHint("单笔金额不能小于5元");
		amountInput.setStyle(2);
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// 11 characters is exactly 8 integer digits, a dot and 2 decimals, the longest text
		// AmountEditField lets through.
		amountInput.setMaxLength(11);
		amountInput.setFieldListener(fieldListener);
		amountInput.editText.setId(amountId);
		amountInput.editText.setOnEditorActionListener(editorActionListener);
		container.addView(amountInput.getView());

		// 汇款银行
		bankInput = new InputItem(context);
		((LinearLayout.LayoutParams) bankInput.getView().getLayoutParams()).topMargin = dpToPx(15.0f);
		bankInput.setEditable(false);
		bankInput.setTitle("汇款银行");
		bankInput.setText(buildLabel("", ""));
		bankInput.setStyle(4);
		bankInput.setFieldListener(fieldListener);
		// A null value means no bank chosen yet; SubmitHandler opens the bank dialog while it
		// stays null.
		bankInput.setValue(null);
		container.addView(bankInput.getView());

		// 汇款日期
		dateInput = new InputItem(context);
		((LinearLayout.LayoutParams) dateInput.getView().getLayoutParams()).topMargin = -dpToPx(padding);
		dateInput.setEditable(false);
		dateInput.setTitle("汇款日期");
		dateInput.setText(buildLabel("", ""));
		dateInput.setStyle(4);
		dateInput.setFieldListener(fieldListener);
		// Stays null until the date dialog is confirmed; until then SubmitHandler reopens the
		// picker.
		dateInput.setValue(null);
		container.addView(dateInput.getView());

		// 汇款人姓名
		nameInput = new RestrictedEditField(this, context);
		((LinearLayout.LayoutParams) nameInput.getView().getLayoutParams()).topMargin = dpToPx(15.0f);
		// This field is a RestrictedEditField, which rolls back edits that contain one of its
		// illegalChars.
		nameInput.setTitle("汇款人姓名");
		nameInput.setHint("");
		nameInput.setStyle(1);
		nameInput.setFieldListener(fieldListener);
		nameInput.editText.setId(nameId);
		nameInput.editText.setOnEditorActionListener(editorActionListener);
		nameInput.setMaxLength(50);
		container.addView(nameInput.getView());

		// 汇款人手机
		phoneInput = new InputItem(context);
		((LinearLayout.LayoutParams) phoneInput.getView().getLayoutParams()).topMargin = dpToPx(15.0f);
		phoneInput.setTitle("汇款人手机");
		phoneInput.setHint("");
		phoneInput.setStyle(1);
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.setFieldListener(fieldListener);
		phoneInput.setMaxLength(20);
		phoneInput.editText.setId(phoneId);
		phoneInput.editText.setOnEditorActionListener(editorActionListener);
		container.addView(phoneInput.getView());

		submitButton = new ActionButtonItem(context);
		((LinearLayout.LayoutParams) submitButton.getView().getLayoutParams()).topMargin = dpToPx(15.0f);
		submitButton.setText("提交汇款信息");
		submitButton.setOnClickCallback(submitListener);
		container.addView(submitButton.getView());

		// 底部空行
		View view = new View(context);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.height = dpToPx(15.0f);
		view.setLayoutParams(lp2);
		container.addView(view);

		container.setOnClickListener(new HideKeyboardClickListener(this));
	}

	/**
	 * Second precision, used for the submitted time; dates from DateSetListener always format with
	 * seconds 00.
	 */
	final String formatDateTime(Date date) {
		SimpleDateFormat dt_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dt_format.format(date);
	}

	/**
	 * Opens the bank choice list. A bank dialog that is still showing is dismissed first, so at
	 * most one is shown.
	 */
	final void showBankDialog() {
		if (bankDialog != null && bankDialog.isShowing()) {
			bankDialog.dismiss();
		}

		// With no banks, only a toast is shown and bankDialog is left unchanged.
		if (bankList == null || bankList.size() == 0) {
			Toast.makeText(this.getContext(), "暂无银行列表...", Toast.LENGTH_SHORT).show();
			return;
		}

		AlertDialog.Builder builder = UiHelper.createDialogBuilder(this.getContext());
		builder.setTitle("您汇到的银行为：");
		builder.setItems(bankNames, new BankSelectListener(this));
		// Not cancelable, so back does not close it; picking an item closes it through
		// BankSelectListener.
		builder.setCancelable(false);
		bankDialog = builder.create();
		bankDialog.setOnDismissListener(new BankDialogDismissListener(this));
		bankDialog.show();
	}

	/**
	 * Opens a non-cancelable dialog with a date picker and a 24-hour time picker. They sit side by
	 * side in landscape, with 20 dp between them, and are stacked in portrait. The dialog has only
	 * a confirm button, which stores the choice through DateSetListener.
	 */
	final void showDatePicker() {
		if (dateDialog != null && dateDialog.isShowing()) {
			dateDialog.dismiss();
		}

		// date and time wrapper
		LinearLayout dateTimePicker = new LinearLayout(this.getContext());
		// Landscape is checked when the dialog is built; rotating later does not rearrange an open
		// dialog.
		dateTimePicker.setOrientation(isLandscape() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		dateTimePicker.setGravity(Gravity.CENTER);
		int paddingX = this.dpToPx(10.0F);
		dateTimePicker.setPadding(paddingX, paddingX, paddingX, paddingX);

		// date picker wrapper
		LinearLayout datePickerWrapper = new LinearLayout(this.getContext());
		datePickerWrapper.setOrientation(LinearLayout.VERTICAL);

		// time picker wrapper
		LinearLayout timePickerWrapper = new LinearLayout(this.getContext());
		timePickerWrapper.setOrientation(LinearLayout.VERTICAL);
		timePickerWrapper.setPadding(this.dpToPx(isLandscape() ? 20.0F : 0.0F), 0, 0, 0);

		TextView dateLabel = this.createTextView(this.dpToPx(textSize), textColor);
		dateLabel.setText("日期");
		TextView timeLabel = this.createTextView(this.dpToPx(textSize), textColor);
		timeLabel.setText("时间");

		DatePicker datePicker = new DatePicker(this.getContext());
		TimePicker timePicker = new TimePicker(this.getContext());
		// 24-hour mode matches the HH hour pattern used by both formatters.
		timePicker.setIs24HourView(true);

		// If a date is already chosen, the pickers start from it; otherwise they keep their own
		// defaults. The +1900 undoes Date's year offset.
		Date oldDate = (Date) dateInput.getValue();
		if (oldDate != null) {
			datePicker.updateDate(oldDate.getYear() + 1900, oldDate.getMonth(), oldDate.getDate());
			timePicker.setCurrentHour(oldDate.getHours());
			timePicker.setCurrentMinute(oldDate.getMinutes());
		}

		datePickerWrapper.addView(dateLabel);
		datePickerWrapper.addView(datePicker);
		timePickerWrapper.addView(timeLabel);
		timePickerWrapper.addView(timePicker);

		dateTimePicker.addView(datePickerWrapper);
		dateTimePicker.addView(timePickerWrapper);

		AlertDialog.Builder builder = UiHelper.createDialogBuilder(this.getContext());
		builder.setView(dateTimePicker);
		builder.setTitle("您汇款的时间为：");
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DateSetListener(this, datePicker, timePicker));
		dateDialog = builder.create();
		dateDialog.setOnDismissListener(new DateDialogDismissListener(this));
		dateDialog.show();
	}

	/**
	 * Returns the name plus two spaces in textColor, followed by the value in bold when the value
	 * isn't empty. With name "" and value "", the label is just two colored spaces, which is how
	 * the bank and date fields show an empty choice.
	 */
	SpannableStringBuilder buildLabel(String name, String value) {
		SpannableStringBuilder label = new SpannableStringBuilder();
		name = name + "  ";
		label.append(name);
		label.setSpan(new ForegroundColorSpan(textColor), 0, label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		if (StringUtils.isNotEmpty(value)) {
			label.append(value);
			label.setSpan(new StyleSpan(Typeface.BOLD), name.length(), label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return label;
	}

	@Override
	View getView() {
		return container;
	}

	void setPaymentListener(PaymentListener listener) {
		this.paymentListener = listener;
	}

	/**
	 * Each element must be a ManualPayView.BankInfo, or the cast throws ClassCastException.
	 */
	void setBankList(List bankList) {
		this.bankList = bankList;

		// Null clears bankList but keeps the previous names and codes, so showBankDialog only
		// toasts.
		if (this.bankList == null) {
			return;
		}

		bankNames = new String[this.bankList.size()];
		bankCodes = new String[this.bankList.size()];

		for (int i = 0; i < bankNames.length; i++) {
			ManualPayView.BankInfo bankInfo = (ManualPayView.BankInfo) this.bankList.get(i);
			// The two leading spaces show in the dialog list; BankSelectListener trims them for
			// the field label.
			bankNames[i] = "  " + bankInfo.name;
			bankCodes[i] = bankInfo.tag;
		}
	}

	/**
	 * Empties every field and sets the bank and date values back to null, so the next submit asks
	 * for them again. Open dialogs are left alone.
	 */
	void reset() {
		amountInput.setText("");
		bankInput.setText(buildLabel("", ""));
		bankInput.setValue(null);
		dateInput.setText(buildLabel("", ""));
		dateInput.setValue(null);
		nameInput.setText("");
		phoneInput.setText("");
	}

	/**
	 * Called by SubmitHandler once every field passes its checks.
	 */
	interface PaymentListener {
		void onPaymentRequest(PaymentRequest request);
	}

	/**
	 * Inner class, so it is created as owner.new PaymentRequest(). bankName carries the bank's
	 * code from bankCodes, not its display name, and time uses formatDateTime.
	 */
	class PaymentRequest {
		String amount;
		String bankName;
		String time;
		String phone;
		String name;
	}
}
