/*
 * Records a tapped row as the CouponPanel's selection, redraws the list so getView moves the
 * checked mark to that row, and at once reports the coupon to the select listener.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;
import android.widget.AdapterView;

import com.welvaren.sdk.pay.PayInfo;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
	
	final CouponPanel owner;
	
	CouponItemClickListener(CouponPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.selectedIndex = position;
		owner.adapter.notifyDataSetChanged();
		//将状态即刻通知
		owner.selectListener.onSelected((PayInfo)owner.adapter.getItem(owner.selectedIndex));
	}

}
