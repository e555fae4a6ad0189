/*
 * Builds a coupon picker whose root is a touch-consuming frame stacking two layers: a list of
 * PayInfo rows with a hidden confirm button, and a layer holding either a load-failure warning
 * with a retry button or a no-coupons picture and caption. Callers feed data through setCoupons
 * and switch layers with showList, showEmptyState, showLoadFailed or hideContent. The
 * package-private fields selectedIndex, adapter, selectListener, onConfirmListener and warningView
 * are read and written by the separate listener classes: item taps set selectedIndex, the adapter
 * checks the matching row, and the retry button calls onConfirmListener.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.pay.PayInfo;

import java.util.List;

public class CouponPanel extends BaseItemView {
	private LinearLayout listLayout;
	private RelativeLayout emptyLayout;
	private FrameLayout rootLayout;
	private LinearLayout emptyContainer;
	private TextView loadFailText;
	
	/**
	 * Invoked by RetryClickListener, with the warning view as argument, when the retry button is
	 * pressed; while null, retry does nothing.
	 */
	View.OnClickListener onConfirmListener;
	OnSelectListener selectListener;
	
	/**
	 * Position of the chosen coupon in the adapter, or -1 for none; set by item taps, cleared by
	 * initListView and resetSelection, and compared with each row's position in
	 * CouponAdapter.getView.
	 */
	int selectedIndex;
	CouponAdapter adapter;
	
	PayEmptyView warningView;
	
	CouponPanel(Context context) {
		super(context);
		initViews(context);
	}
	
	/**
	 * Both child layouts must exist before they are added; emptyLayout goes in last, so it draws
	 * above listLayout in the frame.
	 */
	private void initViews(Context context) {
		initListView(context);
		
		initEmptyView(context);
		
		// TouchBlockLayout consumes every touch that reaches it, so taps on blank parts of the
		// panel do not fall through to views beneath it.
		rootLayout = new TouchBlockLayout(this, context);
		LinearLayout.LayoutParams fllp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(fllp);
		rootLayout.addView(listLayout);
		rootLayout.addView(emptyLayout);
	}
	
	private void initEmptyView(Context context) {
		emptyLayout = new RelativeLayout(context);
		FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		emptyLayout.setLayoutParams(rlp);
		
		// 加载失败提示
		loadFailText = createTextView(primaryTextSize, primaryTextColor);
		loadFailText.setText("加载失败");
		RelativeLayout.LayoutParams lrlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lrlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadFailText.setLayoutParams(lrlp);
		
		// The warning view's button routes through RetryClickListener to onConfirmListener.
		warningView = new PayEmptyView(getContext());
		warningView.setIcon("pay2_ic_warning.png");
		warningView.setTitle("获取代金券数据失败");
		warningView.setMessage("您可以切换网络试试");
		warningView.setButtonText("重新获取");
		warningView.setOnButtonClickListener(new RetryClickListener(this));
		
		emptyLayout.addView(warningView.getView());
		
		// 没有数据
		emptyContainer = new LinearLayout(context);
		emptyContainer.setPadding(0, 0, 0, dpToPx(20.0F));
		// The picture is square, half the screen height in landscape and half the width in
		// portrait; e.g. a 1080-pixel-wide portrait screen gives a 540 by 540 image.
		int imgW  = 0;
		if (isLandscape()) {
			imgW = DisplayUtil.screenHeight / 2;
		} else {
			imgW = DisplayUtil.screenWidth / 2;
		}
		// lrlp is the same params object already given to loadFailText, so widening it to
		// MATCH_PARENT affects both; the container keeps the CENTER_IN_PARENT rule.
		lrlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		emptyContainer.setLayoutParams(lrlp);
		emptyContainer.setOrientation(LinearLayout.VERTICAL);
		emptyContainer.setGravity(Gravity.CENTER);
		Drawable icon = this.getDrawable("empty_box.png");
		LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageView iv = new ImageView(context);
		ivLp.width = imgW;
		ivLp.height = imgW;
		ivLp.bottomMargin = dpToPx(5.0F);
		ivLp.gravity = Gravity.CENTER;
		iv.setLayoutParams(ivLp);
		iv.setBackgroundDrawable(icon);
		emptyContainer.addView(iv);
		
		TextView tv = createTextView(secondaryTextSize, secondaryTextColor);
		LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvLp.gravity = Gravity.CENTER;
		tv.setText("无可用代金券");
		tv.setLayoutParams(tvLp);
		emptyContainer.addView(tv);
		
		emptyLayout.addView(emptyContainer);
	}
	
	private void initListView(Context context) {
		listLayout = new LinearLayout(context);
		// Selection starts empty; -1 matches no row position, so no row is drawn checked.
		selectedIndex = -1;
		FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		fllp.width  = FrameLayout.LayoutParams.MATCH_PARENT;
		listLayout.setLayoutParams(fllp);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		if (isLandscape()) {
		}
		int padding = dpToPx(10.0F);
		listLayout.setPadding(padding, padding, padding, padding);
		
		ListView listView = new ListView(getContext());
		listView.setDivider(null);
		listView.setDividerHeight(dpToPx(12.0F));
		// Height 0 with weight 1 lets the list take whatever height is left after the confirm
		// button.
		listView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
		// The adapter starts with no list, so getCount is 0 until setCoupons is called.
		adapter = new CouponAdapter(null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CouponItemClickListener(this));
		listLayout.addView(listView);
		
		ActionButtonItem confirmBtn = new ActionButtonItem(context);
		((LinearLayout.LayoutParams)confirmBtn.getView().getLayoutParams()).topMargin = dpToPx(15.0F);
		confirmBtn.setText("完成");
		confirmBtn.getView().setOnClickListener(new ConfirmClickListener(this));
		confirmBtn.getView().setVisibility(View.GONE);
		listLayout.addView(confirmBtn.getView());
	}
	
	@Override
	View getView() {
		return rootLayout;
	}
	
	public void setOnConfirmListener(View.OnClickListener onConfirmListener) {
		this.onConfirmListener = onConfirmListener;
	}
	
	public void setOnSelectListener(OnSelectListener listener) {
		this.selectListener = listener;
	}
	
	public void setCoupons(List<PayInfo> coupons) {
		adapter.setCoupons(coupons);
	}
	
	/**
	 * Shows the no-coupons layer and hides the warning and the list; INVISIBLE keeps each view's
	 * space in the frame.
	 */
	public void showEmptyState() {
		emptyContainer.setVisibility(View.VISIBLE);
		warningView.getView().setVisibility(View.INVISIBLE);
		emptyLayout.setVisibility(View.VISIBLE);
		loadFailText.setVisibility(View.VISIBLE);
		listLayout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Hides both layers; emptyContainer and warningView keep their own visibility until the next
	 * show call sets it.
	 */
	public void hideContent() {
		emptyLayout.setVisibility(View.INVISIBLE);
		loadFailText.setVisibility(View.INVISIBLE);
		listLayout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Same as showEmptyState, but with the warning view shown in place of the empty container.
	 */
	public void showLoadFailed() {
		emptyContainer.setVisibility(View.INVISIBLE);
		warningView.getView().setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.VISIBLE);
		loadFailText.setVisibility(View.VISIBLE);
		listLayout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Leaves emptyContainer, warningView and loadFailText as they were; they disappear along with
	 * emptyLayout.
	 */
	public void showList() {
		emptyLayout.setVisibility(View.INVISIBLE);
		listLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only clears the index; rows keep their checked look until the adapter redraws, for example
	 * after setCoupons.
	 */
	public void resetSelection() {
		selectedIndex = -1;
	}
	
	public interface OnSelectListener {
		void onSelected(PayInfo payInfo);
	}	
	
	/**
	 * Adapter over a PayInfo list that may be null; a null list counts as empty.
	 */
	class CouponAdapter extends BaseAdapter {
		
		private List<PayInfo> coupons;
		
		public CouponAdapter(List<PayInfo> coupons) {
			this.coupons = coupons;
		}
		
		/**
		 * selectedIndex is left unchanged here; call resetSelection to clear it for the new list.
		 */
		public void setCoupons(List<PayInfo> coupons) {
			this.coupons = coupons;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return coupons == null ? 0 : coupons.size();
		}

		/**
		 * Returns null when no list is set; with a list, an out-of-range position throws from
		 * List.get.
		 */
		@Override
		public Object getItem(int position) {
			return coupons == null ? null : coupons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses convertView only when its tag holds a PayRowView, otherwise builds a new
			// PayRow; the tag carries the row object so later calls can rebind it instead of
			// creating another.
			if(convertView == null || !(convertView.getTag() instanceof PayRowView)) {
				PayRowView row = new PayRow(CouponPanel.this.getContext());
				convertView = row.getView();
				convertView.setTag(row);
			}
			
			PayRowView payRow = (PayRowView)convertView.getTag();
			payRow.setChecked(selectedIndex == position);
			payRow.bindData(coupons.get(position));
			return convertView;
		}
		
	}	
}
