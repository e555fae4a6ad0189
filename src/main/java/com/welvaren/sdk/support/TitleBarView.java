/*
 * Builds a title bar from two equal-weight halves: the left holds the back arrow with the bold
 * title just beside it, and the right holds the close button at its far edge. Both buttons share
 * one TitleBarClickListener, which reads the package-private button fields and listener to
 * dispatch clicks. The bar starts with an empty title and the disabled back arrow, and
 * setBackEnabled only swaps the arrow image.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.support.login.UiStyle;

public class TitleBarView extends BaseSupportView {

	public interface TitleBarListener {
		public void onBackClick();
		public void onCloseClick(View sender);
	}
	
	private LinearLayout rootLayout = null;
	/**
	 * Package-private so TitleBarClickListener can compare the clicked view against it.
	 */
	ImageView backButton = null;
	private TextView titleView = null;
	ImageView closeButton = null;
	/**
	 * Kept separately so getTitle returns the last text set without reading the TextView.
	 */
	private String title = "";//默认没有标题
	private int backButtonId = 11001;
	private int closeButtonId = 11005;
	/**
	 * Built during field initialization, before initViews runs in the constructor, so both buttons
	 * get a non-null listener.
	 */
	private View.OnClickListener clickListener = new TitleBarClickListener(this);
	/**
	 * Null until setListener is called and again after release; clicks are ignored while it is
	 * null.
	 */
	TitleBarListener listener;
	
	public TitleBarView(Context context) {
		super(context);
		initViews();
	}
	
	public void setListener(TitleBarListener listener) {
		this.listener = listener;
	}
	
	public void setTitle(String title) {
		this.title = title;
		titleView.setText(this.title);
	}
	
	/**
	 * Only the drawable changes; the button keeps its click listener, so back clicks are still
	 * delivered while the arrow looks disabled.
	 */
	public void setBackEnabled(boolean enabled) {
		if(enabled) {
			backButton.setImageDrawable(DisplayUtil.getStateDrawable("support_arrow_left.png", "support_arrow_left_pressed.png"));
		}
		else {
			backButton.setImageDrawable(DisplayUtil.getDrawable("support_arrow_left_unable.png"));
		}
	}
	
	public void initViews() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundColor(UiStyle.backgroundColor);
		
		RelativeLayout leftLayout = new RelativeLayout(context);
		//返回按钮
		backButton = new ImageView(context);
		backButton.setId(backButtonId);
		backButton.setImageDrawable(DisplayUtil.getDrawable("support_arrow_left_unable.png"));
		backButton.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams backSize = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		backSize.width = DisplayUtil.dp(54);
		// The height follows UiStyle.titleBarHeight, so changing that value resizes both buttons
		// together.
		backSize.height = DisplayUtil.dp(UiStyle.titleBarHeight);
		backSize.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		leftLayout.addView(backButton, backSize);
		//标题文字
		titleView = new TextView(context);
		titleView.setTextColor(UiStyle.titleTextColor);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp(UiStyle.titleTextSize));
		titleView.setText(title);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		RelativeLayout.LayoutParams titleParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		titleParms.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// For example, the back button is 54dp wide and the title's left margin is 56dp, so the
		// title starts 2dp to the right of the arrow.
		titleParms.setMargins(DisplayUtil.dp(56), 0, 0, 0);
		leftLayout.addView(titleView, titleParms);
		//添加到主视图
		LinearLayout.LayoutParams leftLPs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both halves use weight 2 with MATCH_PARENT width, so they split the bar's width evenly.
		leftLPs.weight= 2;//均分
		layout.addView(leftLayout, leftLPs);
		
		RelativeLayout rightLayout = new RelativeLayout(context);
		//关闭按钮
		closeButton = new ImageView(context);
		closeButton.setId(closeButtonId);
		closeButton.setImageDrawable(DisplayUtil.getStateDrawable("btn_close.png", "btn_close_pressed.png"));
		// A 3dp padding on each side shrinks the close icon inside its 54dp-wide box.
		closeButton.setPadding(DisplayUtil.dp(3), DisplayUtil.dp(3), DisplayUtil.dp(3), DisplayUtil.dp(3));
		closeButton.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams closeSize = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeSize.width = DisplayUtil.dp(54);
		closeSize.height = DisplayUtil.dp(UiStyle.titleBarHeight);
		closeSize.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rightLayout.addView(closeButton, closeSize);
		//添加到主视图
		LinearLayout.LayoutParams rightLPs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rightLPs.weight = 2;//均分
		layout.addView(rightLayout, rightLPs);
		// The horizontal bar is wrapped in a vertical root, which is what getView returns.
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rootLayout.addView(layout, titleLayoutParams);
	}
	
	@Override
	public void release() {
		// Clearing listener after the base release stops the shared click listener from forwarding
		// further clicks.
		super.release();
		listener = null;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public View getView() {
		return rootLayout;
	}
}
