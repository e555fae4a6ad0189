/*
 * Builds the 100 dp-wide left column: a scrollable list of payment groups filling the space above
 * a coupon button that starts hidden. setItems adds one row per PayRequestInfo, labelled with its
 * first channel's payName, or the group name when it has no channels, plus its tag. Clicks go
 * through ChannelClickListener to select, which highlights the row and notifies the callback.
 * couponButton is package-visible so other code can show it.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.pay.PayRequestInfo;

import java.util.ArrayList;

/**
 * 左侧的充值分组列表（分组名为其第一个通道的名称）及代金券按钮；选中分组时通知回调
 */
class ChannelList extends BaseItemView {
	private LinearLayout layout;
	private LinearLayout itemLayout;
	View couponButton;
	private ChannelSelectCallback callback;
	int selectedIndex = -1;

	ChannelList(Context context) {
		super(context);
		layout = new LinearLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(100), RelativeLayout.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(colorPaleGray);

		ScrollView scroll = new ScrollView(context);
		// Height 0 with weight 1 lets the scroll area take all the space left over, keeping the
		// coupon button at the bottom.
		scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(itemLayout);
		layout.addView(scroll);

		TextView coupon = createTextView(textSizeSmall, accentColor);
		coupon.setText("可用代金券");
		coupon.setGravity(Gravity.CENTER);
		coupon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(itemHeight)));
		coupon.setVisibility(View.GONE);
		couponButton = coupon;
		layout.addView(coupon);
	}

	@Override
	View getView() {
		return layout;
	}

	void setCallback(ChannelSelectCallback callback) {
		this.callback = callback;
	}

	/** 分组列表（PayRequestInfo） */
	void setItems(ArrayList items) {
		itemLayout.removeAllViews();
		// A new list starts with no selection; select must be called to highlight a group.
		selectedIndex = -1;
		for (int i = 0; i < items.size(); i++) {
			PayRequestInfo group = (PayRequestInfo) items.get(i);
			// A group whose channels list is empty is labelled with its group field instead.
			String name = group.channels.size() > 0 ? ((PayChannel) group.channels.get(0)).payName : group.group;
			TextView item = createTextView(textSizeMedium, textColor);
			// A non-empty tag is appended after a space.
			item.setText(StringUtils.isNotEmpty(group.tag) ? name + " " + group.tag : name);
			item.setGravity(Gravity.CENTER);
			item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(itemHeight)));
			item.setOnClickListener(new ChannelClickListener(this, i));
			itemLayout.addView(item);
		}
	}

	/** 选中分组并通知回调 */
	void select(int index) {
		// An index out of range is ignored, with no change and no notification. With an empty
		// list, every index is rejected.
		if (index < 0 || index >= itemLayout.getChildCount()) {
			return;
		}
		selectedIndex = index;
		for (int i = 0; i < itemLayout.getChildCount(); i++) {
			TextView item = (TextView) itemLayout.getChildAt(i);
			item.setSelected(i == index);
			item.setTextColor(i == index ? accentColor : textColor);
			item.setBackgroundColor(i == index ? colorWhite : colorPaleGray);
		}
		// The callback fires on every valid select, even when the same index is chosen again.
		if (callback != null) {
			callback.onChannelSelected(index);
		}
	}

	interface ChannelSelectCallback {
		void onChannelSelected(int index);
	}
}
