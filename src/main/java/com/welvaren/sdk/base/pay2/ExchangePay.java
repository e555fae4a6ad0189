/*
 * Reuses the PayRechargeView form for exchanging a balance: it hides the rule, coupon, card,
 * amount picker and label views, inserts a text line just below the account view, and relabels the
 * other-amount input. The line shows a loading or retry prompt via showStatus, or the balance via
 * showAmount, which also stores it for getBalance. submit refuses to go on while that stored
 * balance is zero or below, which includes the starting -1 before any showAmount call.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.welvaren.sdk.base.util.UiHelper;
import com.welvaren.sdk.pay.PayAmountInfo;
import com.welvaren.sdk.pay.PayRequestInfo;

public class ExchangePay extends PayRechargeView {
	
	private SimpleTextItem exchangeView = null;
	
	private View.OnClickListener clickListener = new ExchangeClickListener(this);
	
	/**
	 * State codes read by showStatus; any other value, such as STATE_IDLE, leaves the line's text
	 * unchanged.
	 */
	static int STATE_LOADING = -1;
	static int STATE_RETRY = -2;
	static int STATE_IDLE = 0;
	
	int state = ExchangePay.STATE_RETRY;
	
	/**
	 * Last balance passed to showAmount; -1 until then, so submit rejects it.
	 */
	private int amount = -1;
	
	ExchangePay(Context context) {
		super(context);
		buildHintText();
	}
	
	private void buildHintText() {
		
		//隐藏其他
		ruleView.hide();
		couponView.getView().setVisibility(View.GONE);
		cardRow.setVisibility(View.GONE);
		amountPicker.hide();
		amountLabel.setVisibility(View.GONE);
		
		//添加兑换信息显示
		LinearLayout root = (LinearLayout)getView();
		//找到用户信息的位置
		for(int i = 0; i < root.getChildCount(); i++) {
			if(root.getChildAt(i) == accountView.getView()) {
				exchangeView = new SimpleTextItem(getContext());
				LinearLayout.LayoutParams facLp = (LinearLayout.LayoutParams)exchangeView.getView().getLayoutParams();
				// A negative top margin of one padding pulls the line up against the account view.
				facLp.topMargin = -dpToPx(padding);
				root.addView(exchangeView.getView(), i + 1);
				break;
			}
		}
		
		//其他
		otherAmountInput.setLabel("兑换金额");
		otherAmountInput.setHint("请输入兑换金额");
	}
	
	@Override
	protected void onPayOptionChanged(PayRequestInfo option, PayAmountInfo equivalentRmb) {
		// 检测是否为 null
		if(option == null || equivalentRmb == null) {
			return;
		}
		
		setLimit(equivalentRmb);
		
		// 设置支付信息
		if(equivalentRmb.amount > 0) {
			ruleView.show();
			ruleView.setAmount(equivalentRmb.amount);
			otherAmountInput.hide();
			amountPicker.hide();
			amountLabel.setVisibility(View.GONE);
		}
		setPayOption(option);
	}

	@Override
	protected void onAmountChanged(int amount) {
	}

	void refreshWarning() {
	}
	
	@Override
	void submit() {
		// Checks the stored balance, not any input value; e.g. after showAmount(name, 0) the toast
		// appears and super.submit is not called.
		int exchangeAmount = getBalance();
		if(exchangeAmount <= 0) {
			UiHelper.showToast(getContext(), "您的游币余额不足");
		} else {
			super.submit();
		}
	}
	
	void showStatus(String payName, int state) {
		if(exchangeView != null) {
			// The listener is set first and removed only in the loading branch, so the retry state
			// and any other state leave the line tappable.
			exchangeView.getView().setOnClickListener(clickListener);
			
			if(state == STATE_LOADING) {
				SpannableStringBuilder ss = new SpannableStringBuilder();
				String text = payName + "：";
				ss.append(text);
				ss.append("获取中...");
				// Spans cover only the suffix after the name and colon; e.g. a four-character name
				// plus the colon makes text.length() 5, so styling starts at index 5.
				ss.setSpan(new StyleSpan(Typeface.BOLD), text.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(secondaryTextColor), text.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				exchangeView.getView().setOnClickListener(null);
				exchangeView.setText(ss);
			} else if(state == STATE_RETRY) {
				SpannableStringBuilder ss = new SpannableStringBuilder();
				String text = payName + "：";
				ss.append(text);
				ss.append("点击重新获取");
				ss.setSpan(new StyleSpan(Typeface.BOLD), text.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(0xff2ab5f5), text.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				exchangeView.setText(ss);
			} 
		}
	}
	
	void showAmount(String payName, int amount) {
		this.amount = amount;
		
		if(exchangeView != null) {
			String bi = amount + "";
			SpannableStringBuilder ss = new SpannableStringBuilder();
			String text = payName + "：";
			ss.append(text);
			ss.append(bi);
			//数量大
			ss.setSpan(new AbsoluteSizeSpan(dpToPx((float) (primaryTextSize * 1.5))), text.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			//颜色
			ss.setSpan(new ForegroundColorSpan(accentColor), text.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			//加粗
			ss.setSpan(new StyleSpan(Typeface.BOLD), text.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			
			// Spaces go in after the three spans; SPAN_INCLUSIVE_EXCLUSIVE spans do not grow when
			// text is appended at their end, so the note gets only its own grey colour.
			ss.append("   ");
			// E.g. amount 30 shows the balance 30 followed by a note that it equals 30 yuan.
			String equalText = "(等值于" + amount + "元)";
			ss.append(equalText);
			//与之前的区分
			ss.setSpan(new ForegroundColorSpan(0xffd5d5d5), ss.length() - equalText.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			
			exchangeView.setText(ss);
			// Makes the line tappable again, which the loading state of showStatus turned off.
			exchangeView.getView().setOnClickListener(clickListener);
		} 
	}
	
	int getBalance() {
		return amount;
	}
}
