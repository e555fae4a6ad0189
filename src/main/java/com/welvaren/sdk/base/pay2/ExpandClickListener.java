/*
 * Toggles the body row between VISIBLE and GONE; an INVISIBLE body counts as hidden and becomes
 * VISIBLE.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

/**
 * 点击常见问题的标题：展开或收起内容
 */
class ExpandClickListener implements View.OnClickListener {
	final ExpandableRow owner;

	ExpandClickListener(ExpandableRow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.bodyView.setVisibility(owner.bodyView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
