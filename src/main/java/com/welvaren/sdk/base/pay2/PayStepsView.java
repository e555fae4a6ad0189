/*
 * Builds the three-step remittance guide from parallel arrays that must all have the same length
 * as stepTitles. Each step is a PayStepItemView holding a title, a description and an orange
 * gradient button. In landscape the steps sit side by side with equal weights; in portrait they
 * stack vertically. Each button is tagged with its index, and StepClickListener passes that index
 * to onStepClick, which does nothing here.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

public class PayStepsView extends BaseItemView {
	private LinearLayout container;

	private String[] stepTitles = { "步骤 1", "步骤 2", "步骤 3"	};

	private String[] stepDescs = { "使用网银或银行柜台向官方银行账号转账",
			"转账成功后提交汇款信息，等待人工审核", "审核通过后，即给您发相应的游戏元宝" };

	private String[] stepButtons = { "查看官方银行账号", "提交汇款信息", "查看审核结果" };

	private String[] stepIcons = { "pay2_ic_step_recharge.png",
			"pay2_ic_step_edit.png", "pay2_ic_step_user.png" };

	PayStepsView(Context context) {
		super(context);
		initViews(context);
	}

	private LinearLayout buildStep(int index, int count, String iconName,
			String title, String desc, String buttonText) {
		boolean isLandscape = isLandscape();

		LinearLayout container = new PayStepItemView(PayStepsView.this,
				getContext(), iconName, isLandscape, index, count);
		// A background, even a transparent one, is needed for PayStepItemView.onDraw to run.
		container.setBackgroundColor(0);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setTag(Integer.valueOf(index));
		if (isLandscape) {
			// The 92.5 dp top padding leaves room for the icon that PayStepItemView draws above
			// the text in landscape.
			container.setPadding(dpToPx(8), dpToPx(92.5F), dpToPx(8), 0);
			container.setGravity(Gravity.CENTER);
		} else {
			// The 70 dp left padding matches the leftPadding PayStepItemView uses to size its
			// icon, so the text starts right of the icon.
			container.setPadding(dpToPx(70), dpToPx(15), 0, dpToPx(15));
			container.setGravity(Gravity.LEFT);
		}

		TextView titleLabel = createTextView(20, 0xff595959);
		titleLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		titleLabel.getPaint().setFakeBoldText(true);
		titleLabel.setText(title);
		container.addView(titleLabel);

		TextView descLabel = createTextView(normalTextSize, 0xff595959);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.topMargin = dpToPx(5);
		descLabel.setLayoutParams(params);
		descLabel.setText(desc);
		descLabel.setGravity(isLandscape ? Gravity.CENTER : Gravity.LEFT);
		container.addView(descLabel);

		Button button = createButton(normalTextSize, buttonTextColor, buttonPressedTextColor);
		params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.height = dpToPx(largeButtonHeight);
		params.topMargin = dpToPx(10);
		button.setLayoutParams(params);
		GradientDrawable gd = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xffff8b00,
						0xffff6900 });
		gd.setCornerRadius(dpToPx(3));
		button.setBackgroundDrawable(gd);
		button.setText(buttonText);
		button.setOnClickListener(this.clickListener);
		// StepClickListener reads this Integer tag, not the container's tag.
		button.setTag(Integer.valueOf(index));
		container.addView(button);

		return container;
	}

	private void initViews(Context context) {
		this.container = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		params.width = LayoutParams.FILL_PARENT;
		this.container.setLayoutParams(params);
		this.container.setOrientation(isLandscape() ? LinearLayout.HORIZONTAL
				: LinearLayout.VERTICAL);

		int size = this.stepTitles.length;
		for (int index = 0; index < size; index++) {
			LinearLayout content = buildStep(index, size, this.stepIcons[index],
					this.stepTitles[index], this.stepDescs[index],
					this.stepButtons[index]);
			params = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			if (isLandscape()) {
				params.weight = 1.0F;
			}
			content.setLayoutParams(params);
			this.container.addView(content);
		}
	}

	@Override
	View getView() {
		return this.container;
	}

	/**
	 * Field initializers run before the constructor body calls initViews, so the buttons never
	 * receive a null listener.
	 */
	private View.OnClickListener clickListener = new StepClickListener(this);

	void onStepClick(int index) {
	}
}
