/*
 * Builds the top-up header bar with a back arrow, a bold title that fills the middle, a phone text
 * and a help link. One HeaderClickListener created with this header handles all three clickable
 * parts. The header only stores the OnHeaderClickListener given to setListener and never calls it
 * itself. enterSubPage and exitSubPage do nothing but switch the help link between INVISIBLE and
 * VISIBLE.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.SdkManager;
import com.welvaren.sdk.base.ui.DisplayUtil;

/**
 * 充值界面的顶栏：返回、标题、客服电话、充值帮助
 */
class HeaderView extends BaseItemView {
	private LinearLayout layout;
	ImageView backButton;
	private TextView titleView;
	TextView phoneView;
	TextView helpButton;
	OnHeaderClickListener listener;

	HeaderView(Context context) {
		super(context);
		layout = new LinearLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(itemHeight)));
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundColor(colorPaleGray);
		// One instance is shared by the back button, the phone text and the help link below.
		HeaderClickListener clickListener = new HeaderClickListener(this);

		backButton = new ImageView(context);
		backButton.setImageDrawable(DisplayUtil.getStateDrawable("support_arrow_left.png", "support_arrow_left_pressed.png"));
		backButton.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(itemHeight), dpToPx(itemHeight)));
		backButton.setOnClickListener(clickListener);
		layout.addView(backButton);

		titleView = createTextView(textSizeLarge, textColor);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// The first title comes from the SDK-wide pay title. setTitle can replace it, and getTitle
		// reads back whatever is shown at the time.
		titleView.setText(SdkManager.getInstance().getPayTitle());
		layout.addView(titleView);

		phoneView = createTextView(textSizeSmall, labelTextColor);
		phoneView.setPadding(dpToPx(10), 0, dpToPx(10), 0);
		phoneView.setOnClickListener(clickListener);
		layout.addView(phoneView);

		helpButton = createTextView(textSizeSmall, accentColor);
		helpButton.setText("充值帮助");
		helpButton.setPadding(dpToPx(10), 0, dpToPx(10), 0);
		helpButton.setOnClickListener(clickListener);
		layout.addView(helpButton);
	}

	@Override
	View getView() {
		return layout;
	}

	void setListener(OnHeaderClickListener listener) {
		this.listener = listener;
	}

	TextView getPhoneView() {
		return phoneView;
	}

	CharSequence getTitle() {
		return titleView.getText();
	}

	void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	/** 重新显示（网页曾隐藏顶栏） */
	void restoreState() {
		show();
	}

	/** 进入帮助、代金券等子页面 */
	void enterSubPage() {
		// INVISIBLE rather than GONE keeps the link's width reserved, so the weighted title does
		// not widen or shift while a sub-page is open.
		helpButton.setVisibility(View.INVISIBLE);
	}

	void exitSubPage() {
		helpButton.setVisibility(View.VISIBLE);
	}

	interface OnHeaderClickListener {
		void onBackClick();

		void onPhoneClick();

		void onHelpClick();
	}
}
