/*
 * Selects the channel at a fixed index in ChannelList when its view is clicked.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

/**
 * 点击一个充值分组：选中它
 */
class ChannelClickListener implements View.OnClickListener {
	final ChannelList owner;
	final int index;

	ChannelClickListener(ChannelList owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		owner.select(index);
	}
}
