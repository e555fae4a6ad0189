/*
 * Account panel with two modes chosen by setState. Logout mode shows the logout tip, a
 * change-phone button and an outlined logout button. Bind mode shows the bind tip and only a
 * bind-phone button. Views stack in a RelativeLayout through id rules: the tip at the top, then a
 * thin divider, the account row and the buttons. Button clicks go through LogoutClickListener to
 * the listener, and showTip can append a clickable real-name prompt to the current mode's tip.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.BaseSupportView;

/**
 * 注销面板 按钮：退出登录
 * 
 */
public class LogoutPanel extends BaseSupportView {
	/**
	 * Mode values accepted by setState; any other value is ignored.
	 */
	public static int STATE_LOGOUT = 0;//退出登录
	public static int STATE_BIND = 1;//绑定手机号
	/**
	 * Starts at 0, the logout mode value; showTip reads it to pick which tip text to use.
	 */
	private int state;
	LogoutListener listener;
	private AccountItem accountItem;
	private TextView tipView;
	Button switchPhoneButton;
	Button logoutButton;
	Button bindPhoneButton;
	
	private RelativeLayout rootLayout;
	
	/**
	 * View ids that the BELOW and top-alignment rules refer to; each must be distinct within
	 * rootLayout.
	 */
	private int tipViewId = 88891;
	private int dividerId = 88892;
	private int accountItemId = 88893;
	private int switchPhoneId = 88894;
	private int bindPhoneId = 88895;
	private int logoutId = 88896;
	private final String logoutTip = "提示：退出登录后，本帐号登录过的设备，将在下次登录时重新验证。";
	private final String changePhoneLabel = "更换手机号";
	private final String logoutLabel = "退出登录";
	private final String realNameLabel = "请尽快完善实名制信息（点击填写）";

	private final String bindTip = "为确保游戏体验、减少您帐号丢失风险，请您尽快绑定手机号。";
	private final String bindLabel = "绑定手机号";
	
	private OnClickListener clickListener = new LogoutClickListener(this);
	
	public LogoutPanel(Context context) {
		super(context);
		initLayout();
	}

	private void initLayout() {
		rootLayout = new RelativeLayout(context);
		rootLayout.setBackgroundColor(UiStyle.BACKGROUND_COLOR);
		
		addTipViews();
		addAccountItem();
		addButtons();
	}
	/**
	 * The change-phone and bind-phone buttons occupy the same spot below the account row, and
	 * setState keeps only one of them visible. The logout button sits below the change-phone
	 * button.
	 */
	private void addButtons() {
		//添加换手机按钮
		Button button = UiStyle.createButton(context, changePhoneLabel);
		button.setId(switchPhoneId);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(13), DisplayUtil.dpToPx(16), 0);
		params.addRule(RelativeLayout.BELOW, accountItemId);
		params.height = DisplayUtil.dpToPx(UiStyle.BUTTON_HEIGHT);
		switchPhoneButton = button;
		switchPhoneButton.setOnClickListener(clickListener);
		rootLayout.addView(button, params);
		
		//添加绑定手机按钮
		button = UiStyle.createButton(context, bindLabel);
		button.setId(bindPhoneId);
		// Hidden until setState switches to bind mode.
		button.setVisibility(View.GONE);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(13), DisplayUtil.dpToPx(16), 0);
		params.addRule(RelativeLayout.BELOW, accountItemId);
		params.height = DisplayUtil.dpToPx(UiStyle.BUTTON_HEIGHT);
		bindPhoneButton = button;
		bindPhoneButton.setOnClickListener(clickListener);
		rootLayout.addView(button, params);
		
		//添加退出账号按钮
		button = UiStyle.createOutlineButton(context, logoutLabel);
		button.setId(logoutId);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(11), DisplayUtil.dpToPx(16), 0);
		params.addRule(RelativeLayout.BELOW, switchPhoneId);
		params.height = DisplayUtil.dpToPx(UiStyle.BUTTON_HEIGHT);
		logoutButton = button;
		logoutButton.setOnClickListener(clickListener);
		rootLayout.addView(button, params);
	}

	private void addAccountItem() {
		// 账号
		AccountItem item = new AccountSwitchItem(this, context);
		item.setViewId(accountItemId);
		item.setAvatar(DisplayUtil.getDrawable("senseless_avater.png"));
		// Starts blank; setAccountName fills it in.
		item.setAccountName("");
		item.setArrowIcon(DisplayUtil.getDrawable("senseless_arrow_right.png"));
		item.setActionText("切换");
		item.setStyle(UiStyle.DEFAULT_STYLE);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, dividerId);
		
		this.accountItem = item;
		rootLayout.addView(item.getView(), params);
	}

	private void addTipViews() {
		//提示文字：
		TextView textView = new TextView(context);
		textView.setTextColor(UiStyle.TIP_TEXT_COLOR);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(UiStyle.TEXT_SIZE));
		textView.setText("");
		textView.setId(tipViewId);
		// A transparent highlight keeps the real-name link from showing a coloured box when
		// pressed.
		textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
		tipView = textView;
		textView.setLineSpacing(DisplayUtil.dpToPx(6), 1);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.setMargins(DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(8), DisplayUtil.dpToPx(16), 0);
		rootLayout.addView(textView, params);
		
		//分割线：
		View view = new View(context);
		view.setId(dividerId);
		view.setBackgroundColor(0xFFB8B8B8);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// A fraction-of-a-dp height can convert to 0 pixels; this check forces at least 1 pixel so
		// the divider still shows.
		params.height = DisplayUtil.dpToPx(0.2f);
		if (params.height == 0){
			params.height = 1;
		}
		params.addRule(RelativeLayout.BELOW, tipViewId);
		params.setMargins(0, DisplayUtil.dpToPx(4), 0, 0);
		rootLayout.addView(view, params);
	}
	/**
	 * Also resets the tip to plain text, replacing any real-name prompt added by showTip.
	 */
	public void setState(int state) {
		if (state == STATE_LOGOUT){
			this.state = state;
			tipView.setText(logoutTip);
			switchPhoneButton.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.VISIBLE);
			bindPhoneButton.setVisibility(View.GONE);
		}else if (state == STATE_BIND){
			this.state = state;
			tipView.setText(bindTip);
			switchPhoneButton.setVisibility(View.GONE);
			logoutButton.setVisibility(View.GONE);
			bindPhoneButton.setVisibility(View.VISIBLE);
		}
	}
	
	public void setAvatar(Drawable drawable) {
		accountItem.setAvatar(drawable);
	}

	public void setListener(LogoutListener listener) {
		this.listener = listener;
	}

	/**
	 * Null or empty names are ignored, so the row keeps its previous label.
	 */
	public void setAccountName(String accountName) {
		if (!StringUtils.isEmptyOrNull(accountName)) {
			accountItem.setAccountName(accountName);
		}
	}
	
	/**
	 * With show true, the prompt is appended after the current mode's tip. Only its last six
	 * characters, the bracketed tap-to-fill part, become a RealNameSpan: with a tip of length L,
	 * the span covers L+10 to L+16. With show false, the plain tip returns. Changing realNameLabel
	 * means changing these offsets too.
	 */
	public void showTip(boolean show) {
		if (show) {
			String text = "";
			if (state == STATE_LOGOUT){
				text = logoutTip;
			}else if (state == STATE_BIND){
				text = bindTip;
			}
			SpannableString ss = new SpannableString(text + realNameLabel);
			ss.setSpan(new RealNameSpan(this), text.length() + 10, text.length() + 16,	Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tipView.setText(ss);
			// Without LinkMovementMethod the TextView would not pass taps on to the span.
			tipView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			if (state == STATE_LOGOUT){
				tipView.setText(logoutTip);
			}else if (state == STATE_BIND){
				tipView.setText(bindTip);
			}
		}
	}
	
	@Override
	public void release() {
		// Clearing the listener before super.release makes later clicks no-ops, because
		// LogoutClickListener checks it for null.
		listener = null;
		super.release();
	}

	@Override
	public View getView() {
		return rootLayout;
	}

	public static interface LogoutListener {
		/**
		 * 更换手机号
		 */
		void onChangePhone();

		/**
		 * 退出登录
		 */
		void onLogout();
		
		/**
		 * 立即绑定
		 */
		void onBindPhone();
		
		/**
		 * 切换帐号
		 */
		void onSwitchAccount();

		/**
		 * 完善实名
		 */
		void onRealNameClick();
	}
}
