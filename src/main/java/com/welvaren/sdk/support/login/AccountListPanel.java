/*
 * Builds a white, scrollable account picker with one row per saved user name and a final row for
 * adding another account. A hidden guest-login text sits over the bottom-right corner. Name rows
 * keep their user name as the view tag and the add row has none, so every method that walks the
 * rows uses the tag to tell them apart. Callers set the listener and call setAccounts, then may
 * relabel rows with refreshAccountNames or updateGuestName and mark one with selectAccount.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.sdk.base.db.AccountStore;
import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.base.util.PhoneUtils;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.BaseSupportView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 帐号列表
 * 
 */
public class AccountListPanel extends BaseSupportView {
	private FrameLayout rootLayout;
	public ScrollView scrollView;
	private LinearLayout listLayout;
	private TextView guestView;
	/**
	 * Package-private so AccountListItem can read it directly; that handler skips the callback
	 * while this is null.
	 */
	AccountListListener listener;
	/**
	 * Rows in display order; each setAccounts call appends its name rows and then one untagged
	 * add-account row.
	 */
	private ArrayList items = new ArrayList<AccountItem>();

	public AccountListPanel(Context context) {
		super(context);
		initLayout();
	}

	/**
	 * The user name is stored as the view tag so AccountListItem and the lookup methods below can
	 * recover it; the visible label is the name prefixed with the account word.
	 */
	private void addAccountItem(String userName) {
		AccountItem item = new AccountListItem(this, context);
		item.setTag(userName);
		item.setAvatar(DisplayUtil.getDrawable("senseless_avater.png"));
		item.setAccountName("帐号" + userName);
		item.setArrowIcon(DisplayUtil.getDrawable("senseless_unselect_account.png"));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		listLayout.addView(item.getView(), params);
		items.add(item);
	}

	private void initLayout() {
		rootLayout = new FrameLayout(context);
		rootLayout.setBackgroundColor(0xFFFFFFFF);

		scrollView = new ScrollView(context);
		scrollView.setFadingEdgeLength(0);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		LayoutParams scrollParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootLayout.addView(scrollView, scrollParams);
		
		listLayout = new LinearLayout(context);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams listParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollView.addView(listLayout, listParams);

		// Added to the FrameLayout after the scroll view, so the guest text draws on top of the
		// list in the bottom-right corner.
		addGuestView();
	}

	private void addAddAccountItem() {
		AccountItem item = new AddAccountItem(this, context);
		item.setAvatar(DisplayUtil.getDrawable("senseless_addaccount.png"));
		item.setAccountName("添加其它帐号");
		item.setArrowIcon(DisplayUtil.getDrawable("senseless_unselect_account.png"));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		listLayout.addView(item.getView(), params);
		items.add(item);
	}

	private void addGuestView() {
		TextView textView = new TextView(context);
		ColorStateList colorStateList = UiStyle.createTextColorList(
				UiStyle.TEXT_COLOR_NORMAL, UiStyle.TEXT_COLOR_DISABLED,
				UiStyle.TEXT_COLOR_DISABLED);
		textView.setTextColor(colorStateList);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil
				.dpToPx(UiStyle.TEXT_SIZE));
		textView.setText("游客登录");
		textView.setBackgroundColor(0xFFFFFFFF);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		params.setMargins(0, 0, DisplayUtil.dpToPx(16), DisplayUtil
				.dpToPx(10));
		rootLayout.addView(textView, params);
		guestView = textView;
		guestView.setOnClickListener(new GuestClickListener(this));
		// Stays hidden until showGuestView is called.
		guestView.setVisibility(View.GONE);
	}

	/**
	 * Only tagged rows are looked up. For a name with a bound phone, the label becomes the masked
	 * number and the avatar switches to the phone icon. Names with no bound phone keep their
	 * current label and avatar.
	 */
	public void refreshAccountNames(Context context) {
		for (Iterator it = items.iterator(); it.hasNext();) {
			AccountItem info = (AccountItem)it.next();
			if (info.getTag() != null){
				String phone = AccountStore.getBoundPhone(context, (String) info.getTag());
				if (!StringUtils.isEmptyOrNull(phone)){
					info.setAccountName("帐号"+PhoneUtils.maskPhoneNumber(phone));
					//帐号绑定有响应数值说明该帐号是手机号登录方式
					info.setAvatar(DisplayUtil.getDrawable("senseless_avater_phone.png"));
				}
			}
		}
	}

	public void setListener(AccountListListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the selected arrow on every row whose tag equals the name; other rows are not reset, so
	 * a second call with another name leaves both marked.
	 */
	public void selectAccount(String userName) {
		for (Iterator it = items.iterator(); it.hasNext();) {
			AccountItem info = (AccountItem)it.next();
			if (info.getTag() != null && ((String)info.getTag()).equals(userName))
				info.setArrowIcon(DisplayUtil.getDrawable("senseless_seleted_account.png"));
		}
	}

	/**
	 * Appends rows rather than replacing them, so a second call duplicates the names and adds a
	 * second add-account row.
	 */
	public void setAccounts(ArrayList userNames) {
		for (Iterator it = userNames.iterator(); it.hasNext();) {
			String userName = (String) it.next();
			addAccountItem(userName);
		}
		addAddAccountItem();
	}

	public void showGuestView() {
		if (guestView != null) {
			if (guestView.getVisibility() != View.VISIBLE)
				guestView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Relabels matching rows with the guest word before the name; for example, tag abc becomes
	 * 游客abc.
	 */
	public void updateGuestName(String userName) {
		for (Iterator it = items.iterator(); it.hasNext();) {
			AccountItem info = (AccountItem)it.next();
			if (info.getTag() != null){
				String tag = (String)info.getTag();
				if (tag.equals(userName)){
					info.setAccountName("游客"+tag);
				}
			}
		}
	}
	
	@Override
	public View getView() {
		return rootLayout;
	}

	public static interface AccountListListener {
		void onAccountSelected(String userName);
		
		void onGuestLogin();

		void onAddAccount();
	}
}
