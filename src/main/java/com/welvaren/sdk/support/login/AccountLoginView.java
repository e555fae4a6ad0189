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
   private AccountListPanel inputLayout;
   LoadingView loadingView2;
   CountDownTimer countdownTimer;
   private AccountListPanel.AccountListListener layoutCallback = new SmsInputListener(this);
   View.OnClickListener clickListener = new AccountLoginClickListener(this);

   public AccountLoginView(Context context, int mode) {
      super(context);
      this.initInputLayout();
      ((AccountLoginPresenter)this.getPresenter()).setMode(mode);
      this.initAccountPresenter();
   }

   private void initInputLayout() {
      this.inputLayout = new AccountListPanel(this.context);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
      this.rootLayout.addView(this.inputLayout.getView(), params);
      this.inputLayout.setListener(this.layoutCallback);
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

   @Override
   public void onLoginFinished() {
      this.hideSubmitView();
      if(PageManager.getInstance().getDialog() != null) {
         PageManager.getInstance().getDialog().close();
      }

   }

   @Override
   public void initSubmitView() {
      this.inputLayout.showGuestView();
   }

   @Override
   public void showLoggingIn() {
      this.showLoading("登录中...");
   }

   @Override
   public void showAccounts(ArrayList accounts) {
      this.inputLayout.setAccounts(accounts);
      this.inputLayout.refreshAccountNames(this.context);
   }

   final void removeLoading() {
      if(this.rootLayout != null && this.loadingView2 != null) {
         this.loadingView2.hide();
         this.rootLayout.removeView(this.loadingView2.getView());
         this.loadingView2.release();
         this.loadingView2 = null;
      }

   }

   void cancelCountdown() {
      if(this.countdownTimer != null) {
         this.countdownTimer.cancel();
         this.countdownTimer = null;
      }

   }

   @Override
   public void onAutoLoginCountdown(int leftSeconds, String userName) {
      this.hideSubmitView();
      if(leftSeconds == 0) {
         ((AccountLoginPresenter)this.getPresenter()).login(this.context, userName);
      } else {
         this.removeLoading();
         this.cancelCountdown();
         this.loadingView2 = new LoadingView(this.context);
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
         params.addRule(13);
         this.rootLayout.addView(this.loadingView2.getView(), params);
         this.countdownTimer = new LoadingCountdown(this, leftSeconds * 1000, 1000L, userName);
         this.countdownTimer.start();
      }

   }

   @Override
   public void selectAccount(String userName) {
      this.inputLayout.selectAccount(userName);
   }

   @Override
   public void showGuestName(String guestName) {
      this.inputLayout.updateGuestName(guestName);
   }

   public AccountLoginPresenter initController() {
      return new AccountLoginPresenter();
   }

   @Override
   protected void onShow() {
      if(((AccountLoginPresenter)this.getPresenter()).getMode() == AccountLoginPresenter.MODE_PHONE) {
         this.inputLayout.getView().postDelayed(new DelayedSelectTask(this), 200L);
      }

   }

   @Override
   protected void onHide() {
      if(((AccountLoginPresenter)this.getPresenter()).getMode() == AccountLoginPresenter.MODE_PHONE && PageManager.getInstance().getDialog() != null) {
         PageManager.getInstance().getDialog().setBackClickListener((View.OnClickListener)null);
      }

   }

   @Override
   public void release() {
      this.removeLoading();
      this.cancelCountdown();
      if(this.inputLayout != null) {
         this.inputLayout.release();
      }

      super.release();
   }

   @Override
   public BasePresenter createPresenter() {
      return this.initController();
   }
}
