/*
 * Lays out amount labels in a grid, three per row, and makes each cell clickable through
 * AmountClickListener with its index. selectedIndex is the current choice, with -1 meaning none.
 * lastIndex remembers the last non-negative choice, so restoreSelection can bring it back after a
 * clear. refreshCells redraws every cell from selectedIndex. getSelectedValue extracts the digits
 * of the chosen label, and setItems resets both indexes.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 金额选择器：每行三个金额；点击金额时选中并通知监听，selectIndex 只改变选中项（-1 为不选）
 */
class AmountPicker extends BaseItemView {
	private static final int COLUMNS = 3;
	private LinearLayout layout;
	private List<String> items = new ArrayList<String>();
	private List<TextView> cells = new ArrayList<TextView>();
	private int selectedIndex = -1;
	private int lastIndex = -1;
	OnSelectListener selectListener;

	AmountPicker(Context context) {
		super(context);
		layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	View getView() {
		return layout;
	}

	void setItems(List<String> items) {
		// A null list is treated as empty and produces no rows.
		this.items = items == null ? new ArrayList<String>() : items;
		layout.removeAllViews();
		cells.clear();
		LinearLayout row = null;
		for (int i = 0; i < this.items.size(); i++) {
			// Indexes 0, 3, 6 and so on start a new row, so 7 items give 3 rows.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						dpToPx(buttonHeight));
				// Every row except the first gets an 8 dp gap above it.
				rowParams.topMargin = i == 0 ? 0 : dpToPx(8);
				row.setLayoutParams(rowParams);
				layout.addView(row);
			}
			TextView cell = createTextView(textSizeMedium, textColor);
			cell.setGravity(Gravity.CENTER);
			cell.setText(this.items.get(i));
			LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			// The first cell in a row has no left margin; the others get 8 dp.
			cellParams.leftMargin = i % COLUMNS == 0 ? 0 : dpToPx(8);
			cell.setLayoutParams(cellParams);
			cell.setOnClickListener(new AmountClickListener(this, i));
			cells.add(cell);
			row.addView(cell);
		}
		// Pads the last row with weighted empty views, so its cells keep the width of those in
		// full rows. With 7 items, i takes the values 7 and 8, adding two spacers. With 0 items
		// the loop does not run, so the null row is never touched.
		for (int i = this.items.size(); i % COLUMNS != 0; i++) { // 补齐最后一行
			View space = new View(getContext());
			LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			spaceParams.leftMargin = dpToPx(8);
			space.setLayoutParams(spaceParams);
			row.addView(space);
		}
		// Old indexes may not fit the new list, so both are reset.
		selectedIndex = -1;
		lastIndex = -1;
		refreshCells();
	}

	void setSelectionListener(OnSelectListener listener) {
		this.selectListener = listener;
	}

	boolean isVisible() {
		return layout.getVisibility() == View.VISIBLE;
	}

	/** 选中项的金额数字，未选时为空 */
	String getSelectedValue() {
		// -1 or any index outside the list gives an empty string.
		if (selectedIndex < 0 || selectedIndex >= items.size()) {
			return "";
		}
		return StringUtils.extractDigits(items.get(selectedIndex));
	}

	void selectIndex(int index) {
		selectedIndex = index;
		// A negative index clears the selection but keeps lastIndex, so restoreSelection can
		// reselect it.
		if (index >= 0) {
			lastIndex = index;
		}
		refreshCells();
	}

	/** 恢复最近一次选中的金额 */
	void restoreSelection() {
		// If nothing has been chosen since setItems, lastIndex is -1 and this only clears the
		// selection.
		selectIndex(lastIndex);
	}

	/** 点击金额 */
	void onItemClick(int index) {
		// The selection is updated before the listener runs, so the listener sees the new state.
		selectIndex(index);
		if (selectListener != null) {
			selectListener.onSelected(index);
		}
	}

	private void refreshCells() {
		for (int i = 0; i < cells.size(); i++) {
			boolean selected = i == selectedIndex;
			GradientDrawable border = new GradientDrawable();
			border.setColor(colorWhite);
			// The selected cell gets a 2 dp accentColor border and accentColor text. Other cells
			// get a border of width padding dp in lineColor.
			border.setStroke(dpToPx(selected ? 2 : padding), selected ? accentColor : lineColor);
			border.setCornerRadius(dpToPx(3));
			cells.get(i).setBackgroundDrawable(border);
			cells.get(i).setTextColor(selected ? accentColor : textColor);
			cells.get(i).setSelected(selected);
		}
	}

	interface OnSelectListener {
		void onSelected(int index);
	}
}
