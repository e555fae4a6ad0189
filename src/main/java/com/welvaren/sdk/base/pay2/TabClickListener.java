/*
 * Click handler that selects its own fixed tab index on the owning TabBar, one instance per tab.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

/**
 * 点击标签：选中它
 */
class TabClickListener implements View.OnClickListener {
	final TabBar owner;
	final int index;

	TabClickListener(TabBar owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		owner.select(index, true);
	}
}
