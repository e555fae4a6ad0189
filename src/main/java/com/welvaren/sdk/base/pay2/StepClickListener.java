/*
 * Passes a button click to PayStepsView.onStepClick, using the Integer index stored in the clicked
 * view's tag.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

class StepClickListener implements View.OnClickListener {
	final PayStepsView owner;

	StepClickListener(PayStepsView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.onStepClick(((Integer) v.getTag()).intValue());
	}
}
