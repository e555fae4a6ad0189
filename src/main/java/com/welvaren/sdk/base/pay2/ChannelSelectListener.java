/*
 * On a channel choice, looks up the pay group at that index, saves its group as the last one used,
 * and loads a pay order for it with the content's current amount info.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.pay.PayRequestInfo;

class ChannelSelectListener implements ChannelList.ChannelSelectCallback {
	final PayContent content;
	ChannelSelectListener(PayContent content) {
		this.content = content;
	}
	@Override
	public void onChannelSelected(int index) {
		PayRequestInfo payRequestInfo = content.getPayGroup(index);

		content.saveLastGroup(payRequestInfo.group);
		content.payListView.loadPayOrder(payRequestInfo, content.amountInfo);
	}
}
