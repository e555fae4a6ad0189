/*
 * Shows the saved-account list inside the support dialog and runs account login through an
 * AccountLoginPresenter, including a timed auto-login. The constructor builds the list panel,
 * gives the presenter its mode, then asks the presenter to load accounts, load the guest entry and
 * check auto-login. The presenter answers through the contract callbacks below, which fill the
 * list, show loading or errors, open a PhoneLoginView when a phone step is needed, or close the
 * dialog on success. A running auto-login countdown keeps a LoadingView and a CountDownTimer in
 * fields; removeLoading and cancelCountdown clear them, and release runs both before the parent
 * release.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.BasePresenter;
import com.welvaren.sdk.support.FeedbackPage;
import com.welvaren.sdk.support.LoadingView;

import java.util.ArrayList;

public class AccountLoginView extends FeedbackPage implements AccountLoginContract {
   private AccountListPanel accountList;
   LoadingView countdownLoading;
   CountDownTimer countdownTimer;
   /**
    * Receives the list panel's events, with this page passed in; it is attached to the panel in
    * initAccountList.
    */
   private AccountListPanel.AccountListListener listListener = new AccountListHandler(this);
   View.OnClickListener backListener = new AccountLoginBackListener(this);

   /**
    * The list panel is built before any presenter call because showAccounts, showGuestLogin,
    * selectAccount and showGuestName all write to accountList. The mode is set before the load
    * calls run.
    */
   public AccountLoginView(Context context, int mode) {
      super(context);
      this.initAccountList();
      ((AccountLoginPresenter)this.getPresenter()).setMode(mode);
      this.initAccountPresenter();
   }

   private void initAccountList() {
      this.accountList = new AccountListPanel(this.context);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      this.rootLayout.addView(this.accountList.getView(), params);
      this.accountList.setListener(this.listListener);
   }

   private void initAccountPresenter() {
      ((AccountLoginPresenter)this.getPresenter()).loadAccounts(this.context);
      ((AccountLoginPresenter)this.getPresenter()).loadGuest();
      ((AccountLoginPresenter)this.getPresenter()).checkAutoLogin(this.context);
   }

   @Override
   public void showRequestError(String msg) {
      this.hideSubmitView();
      this.showErrorTip(msg);
   }

   @Override
   public void showLoginError(String msg) {
      this.hideSubmitView();
      this.showErrorTip(msg);
   }

   /**
    * The phone page takes the same kind of mode as the presenter's mode. An empty bindPhone opens
    * it with an empty number and focus true, so the number is typed in. A non-empty bindPhone is
    * passed with focus false, so PhoneLoginView shows it as a fixed bound number. Any other mode,
    * or no open dialog, opens nothing, although the submit view is still hidden.
    */
   @Override
   public void onNeedPhoneLogin(String bindPhone) {
      this.hideSubmitView();
      if(PageManager.getInstance().getDialog() != null) {
         if(((AccountLoginPresenter)this.getPresenter()).getMode() == AccountLoginPresenter.MODE_PHONE) {
            if(StringUtils.isEmptyOrNull(bindPhone)) {
               PhoneLoginView phoneLoginView = new PhoneLoginView(this.context, PhoneLoginView.MODE_PHONE, "", true);
               phoneLoginView.setTag("帐号登录");
               PageManager.getInstance().getDialog().showPage(phoneLoginView, false);
            } else {
               PhoneLoginView phoneLoginView = new PhoneLoginView(this.context, PhoneLoginView.MODE_PHONE, bindPhone, false);
               phoneLoginView.setTag("帐号登录");
               PageManager.getInstance().getDialog().showPage(phoneLoginView, false);
            }
         } else if(((AccountLoginPresenter)this.getPresenter()).getMode() == AccountLoginPresenter.MODE_ACCOUNT) {
            if(StringUtils.isEmptyOrNull(bindPhone)) {
               PhoneLoginView phoneLoginView = new PhoneLoginView(this.context, PhoneLoginView.MODE_ACCOUNT, "", true);
               phoneLoginView.setTag("帐号登录");
               PageManager.getInstance().getDialog().showPage(phoneLoginView, false);
            } else {
               PhoneLoginView phoneLoginView = new PhoneLoginView(this.context, PhoneLoginView.MODE_ACCOUNT, bindPhone, false);
               phoneLoginView.setTag("帐号登录");
               PageManager.getInstance().getDialog().showPage(phoneLoginView, false);
            }
         }
      }

   }

   @Override
   public void onLoginSuccess() {
      this.hideSubmitView();
      if(PageManager.getInstance().getDialog() != null) {
         PageManager.getInstance().getDialog().close();
      }

   }

   /**
    * Ends the same way as onLoginSuccess: the submit view is hidden and the dialog is closed if
    * one is open.
    */
   @Override
   public void onLoginFinished() {
      this.hideSubmitView();
      if(PageManager.getInstance().getDialog() != null) {
         PageManager.getInstance().getDialog().close();
      }

   }

   @Override
   public void showGuestLogin() {
      this.accountList.showGuestView();
   }

   @Override
   public void showLoggingIn() {
      this.showLoading("登录中...");
   }

   @Override
   public void showAccounts(ArrayList accounts) {
      this.accountList.setAccounts(accounts);
      this.accountList.refreshAccountNames(this.context);
   }

   /**
    * The null checks make this a no-op when no countdown overlay exists, so it can be called again
    * and again. The overlay is hidden, detached from rootLayout, released and nulled, so the next
    * countdown builds a fresh one.
    */
   final void removeLoading() {
      if(this.rootLayout != null && this.countdownLoading != null) {
         this.countdownLoading.hide();
         this.rootLayout.removeView(this.countdownLoading.getView());
         this.countdownLoading.release();
         this.countdownLoading = null;
      }

   }

   /**
    * The timer is nulled after cancelling, so a second call, such as the one in release, does
    * nothing.
    */
   void cancelCountdown() {
      if(this.countdownTimer != null) {
         this.countdownTimer.cancel();
         this.countdownTimer = null;
      }

   }

   /**
    * A value of zero logs in at once as userName. Any other value first drops an earlier overlay
    * and timer, so at most one countdown runs at a time. It then centres a new LoadingView and
    * starts LoadingCountdown with a total time in milliseconds and a 1000 ms tick. For example,
    * leftSeconds 3 gives 3000 ms in three 1 s ticks.
    */
   @Override
   public void onAutoLoginCountdown(int leftSeconds, String userName) {
      this.hideSubmitView();
      if(leftSeconds == 0) {
         ((AccountLoginPresenter)this.getPresenter()).login(this.context, userName);
      } else {
         this.removeLoading();
         this.cancelCountdown();
         this.countdownLoading = new LoadingView(this.context);
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         params.addRule(RelativeLayout.CENTER_IN_PARENT);
         this.rootLayout.addView(this.countdownLoading.getView(), params);
         this.countdownTimer = new LoadingCountdown(this, leftSeconds * 1000, 1000L, userName);
         this.countdownTimer.start();
      }

   }

   @Override
   public void selectAccount(String userName) {
      this.accountList.selectAccount(userName);
   }

   @Override
   public void showGuestName(String guestName) {
      this.accountList.updateGuestName(guestName);
   }

   public AccountLoginPresenter newPresenter() {
      return new AccountLoginPresenter();
   }

   /**
    * Only in phone mode: AccountLoginBackTask is posted on the list's view to run 200 ms after the
    * page is shown. onHide clears the dialog's back-click listener in the same mode.
    */
   @Override
   protected void onShow() {
      if(((AccountLoginPresenter)this.getPresenter()).getMode() == AccountLoginPresenter.MODE_PHONE) {
         this.accountList.getView().postDelayed(new AccountLoginBackTask(this), 200L);
      }

   }

   @Override
   protected void onHide() {
      if(((AccountLoginPresenter)this.getPresenter()).getMode() == AccountLoginPresenter.MODE_PHONE && PageManager.getInstance().getDialog() != null) {
         PageManager.getInstance().getDialog().setBackClickListener(null);
      }

   }

   /**
    * Clears the countdown overlay and timer first, then the list panel, and calls the parent
    * release last.
    */
   @Override
   public void release() {
      this.removeLoading();
      this.cancelCountdown();
      if(this.accountList != null) {
         this.accountList.release();
      }

      super.release();
   }

   @Override
   public BasePresenter createPresenter() {
      return this.newPresenter();
   }
}
