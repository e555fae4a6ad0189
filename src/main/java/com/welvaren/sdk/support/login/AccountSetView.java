/*
 * Builds the account settings page. A LogoutPanel fills the root layout, and its listener, an
 * AccountSetListener on this page, routes clicks back to switchUser, gotoBindPhone, changePhone
 * and the real-name flow. refresh reads the current account, picks the bind or logout state by
 * whether a phone is stored for that user, and asks the RealNamePresenter to preload real-name
 * status. The presenter answers through the RealNameView methods below, which show or hide the
 * real-name tip. Each page opened from here first dismisses the support dialog and is then shown
 * in the login window.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;
import android.widget.RelativeLayout;

import com.lanvelor.common.realname.core.chenmi.ChenMiManager;
import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.base.db.AccountStore;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.util.AppUtils;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.BasePresenter;
import com.welvaren.sdk.support.FeedbackPage;
import com.welvaren.sdk.support.PageView;
import com.welvaren.sdk.support.SupportPanelManager;

/**
 * 帐号设置页：当前帐号（切换）、更换手机号和退出登录（未绑定手机时只有绑定手机号），未实名时提示完善实名
 */
public class AccountSetView extends FeedbackPage implements RealNameView {
	LogoutPanel panel;

	public AccountSetView(Context context) {
		super(context);
		panel = new LogoutPanel(context);
		panel.setListener(new AccountSetListener(this));
		rootLayout.addView(panel.getView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// refresh runs only after the panel exists and is attached, because it sets the panel's
		// state and account name.
		refresh(context);
	}

	/** 按当前帐号显示：有绑定手机号时可更换手机号和退出登录，否则提示绑定；再查询实名状态 */
	public void refresh(Context context) {
		AccountInfo account = ApiConfig.getInstance().getAccount();
		// An empty or null user name skips the store lookup, so phone stays "" and the panel falls
		// into the bind state.
		String phone = StringUtils.isEmptyOrNull(account.userName) ? "" : AccountStore.getBoundPhone(context, account.userName);
		// A stored phone gives STATE_LOGOUT (change phone and log out); an empty or null one gives
		// STATE_BIND.
		panel.setState(StringUtils.isEmptyOrNull(phone) ? LogoutPanel.STATE_BIND : LogoutPanel.STATE_LOGOUT);
		panel.setAccountName(account.userName);
		((RealNamePresenter) getPresenter()).preloadRealName(context);
	}

	/** 切换帐号：本机保存的帐号列表 */
	void switchUser() {
		openLoginPage(new AccountLoginView(context, AccountLoginPresenter.MODE_ACCOUNT), "帐号登录");
	}

	void gotoBindPhone() {
		openLoginPage(new BindPhoneView(context), "绑定手机号");
	}

	/** 更换手机号（请求带当前帐号的令牌） */
	void changePhone(String token) {
		openLoginPage(new RebindPhoneView(context), "更换手机号");
	}

	/** 关闭小助手（帐号状态将改变），在登录窗口中打开页面 */
	private void openLoginPage(PageView page, String title) {
		Context ctx = context;
		page.setTag(title);
		// Any open support dialog is dismissed first. PageManager.showPage then reuses the open
		// login window or opens one, and a new window takes the tag set above as its title.
		if (SupportPanelManager.getInstance().getCurrentDialog() != null) {
			SupportPanelManager.getInstance().getCurrentDialog().dismiss();
		}
		PageManager.getInstance().showPage(ctx, page);
	}

	/** 退出登录：结束会话和防沉迷计时，关闭小助手，退出游戏 */
	@Override
	public void onAuthChecked() {
		// The account is cleared and the anti-addiction timer stopped before the dialog closes and
		// the game exits.
		ApiConfig.getInstance().setAccount(null);
		ChenMiManager.getInstance().stopTimer();
		if (SupportPanelManager.getInstance().getCurrentDialog() != null) {
			SupportPanelManager.getInstance().getCurrentDialog().dismiss();
		}
		AppUtils.exitGame(context, 1000);
	}

	@Override
	public void onPreloadSkipped() {
		// When no status lookup is needed, the real-name tip stays hidden.
		panel.showTip(false);
	}

	@Override
	public void onPreloaded(boolean authed) {
		// The tip shows only while the player is not authenticated.
		panel.showTip(!authed);
	}

	/** 实名认证成功后刷新（RealNameRefreshCallback经由refreshCurrentPage调用） */
	@Override
	protected void onStop() {
		// Re-running refresh re-reads the bound phone and queries real-name status again, so the
		// page reflects a completed authentication.
		refresh(context);
	}

	@Override
	public BasePresenter createPresenter() {
		return new RealNamePresenter();
	}
}
