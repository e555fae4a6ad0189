/*
 * Abstract row of tabs of equal width built from a list of items, with each title supplied by a
 * subclass through getTabTitle. setItems rebuilds every tab and resets the selection to -1, so
 * select has to be called again afterwards. select stores the index, restyles every tab and then
 * calls onTabChanged, which subclasses may override. selectTab passes userTriggered as false.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排标签：子类给出每个标签的文字；点击或 selectTab 选中标签后通知监听（userTriggered 表示是否点击）
 */
abstract class TabBar extends BaseItemView {
	private LinearLayout layout;
	private List items = new ArrayList();
	int selectedIndex = -1;
	private OnTabChangeListener tabChangeListener;

	TabBar(Context context) {
		super(context);
		layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(itemHeight)));
		layout.setOrientation(LinearLayout.HORIZONTAL);
	}

	abstract String getTabTitle(int index);

	@Override
	View getView() {
		return layout;
	}

	List getItems() {
		return items;
	}

	void setItems(List items) {
		// Null becomes an empty list, which leaves a bar with no tabs. The list passed in is kept
		// by reference, not copied.
		this.items = items == null ? new ArrayList() : items;
		selectedIndex = -1;
		layout.removeAllViews();
		for (int i = 0; i < this.items.size(); i++) {
			TextView tab = createTextView(textSizeMedium, textColor);
			tab.setGravity(Gravity.CENTER);
			tab.setText(getTabTitle(i));
			tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			// Each click listener holds its tab's index, so each tab stays tied to its position in
			// the list given here.
			tab.setOnClickListener(new TabClickListener(this, i));
			layout.addView(tab);
		}
	}

	void selectTab(int index) {
		select(index, false);
	}

	/** 选中标签并通知监听 */
	void select(int index, boolean userTriggered) {
		// The index is not range-checked: -1 or a value past the end leaves every tab unselected
		// but still notifies the listener with that index. For example, with three tabs, select(1)
		// gives tab 1 accent text on white and tabs 0 and 2 plain text on pale gray.
		selectedIndex = index;
		for (int i = 0; i < layout.getChildCount(); i++) {
			TextView tab = (TextView) layout.getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(i == index ? accentColor : textColor);
			tab.setBackgroundColor(i == index ? colorWhite : colorPaleGray);
		}
		onTabChanged(userTriggered, index);
	}

	void onTabChanged(boolean userTriggered, int index) {
		if (tabChangeListener != null) {
			tabChangeListener.onTabChanged(userTriggered, index);
		}
	}

	void setOnTabChangeListener(OnTabChangeListener listener) {
		this.tabChangeListener = listener;
	}

	interface OnTabChangeListener {
		void onTabChanged(boolean userTriggered, int index);
	}
}
