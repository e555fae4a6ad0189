/*
 * A tab bar whose items are PayChannel objects, each titled with its channel name. Tab changes go
 * to the listener set with setTabListener. This override does not call the base class, so a
 * listener set on the base bar is not called. getSelectedIndex returns -1 before any tab is
 * selected.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

import java.util.ArrayList;

/**
 * 充值页上方的通道标签（如移动、联通、电信充值卡）
 */
class PayTabBar extends TabBar {
	private OnTabSelectedListener tabListener;

	PayTabBar(Context context) {
		super(context);
	}

	@Override
	String getTabTitle(int index) {
		return ((PayChannel) getItems().get(index)).name;
	}

	void setTabListener(OnTabSelectedListener listener) {
		this.tabListener = listener;
	}

	void setTabs(ArrayList channels) {
		setItems(channels);
	}

	int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	void onTabChanged(boolean userTriggered, int index) {
		if (tabListener != null) {
			tabListener.onTabSelected(userTriggered, index);
		}
	}

	interface OnTabSelectedListener {
		void onTabSelected(boolean userTriggered, int index);
	}
}
