/*
 * SMS login page. applyLoginMode picks the panel layout from the given number and focus flag and
 * passes a known mode to LoginPresenter. submit sends the code, and success reports the event and
 * closes the dialog. Bound status is handled the other way from the base class: a bound number
 * requests a login code, while an unbound one shows an error. In phone mode a back task is posted
 * 200 ms after showing, and onHide clears the dialog's back-click listener.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.BasePresenter;

public class PhoneLoginView extends BasePhoneView implements PhoneLoginContract {
   View.OnClickListener backListener = new PhoneLoginBackListener(this);
   /**
    * AccountLoginView passes these values when it opens this page; only these two are forwarded to
    * the presenter.
    */
   public static int MODE_PHONE = 11;
   public static int MODE_ACCOUNT = 12;

   public PhoneLoginView(Context context, int mode, String phone, boolean focus) {
      super(context);
      this.applyLoginMode(mode, phone, focus);
   }

   /**
    * An empty account gives an empty typed field. A non-empty account with focus gives a prefilled
    * typed field. A non-empty account without focus gives STATE_PHONE with the number as a fixed
    * account name. checkBoundFirst is true in all three cases.
    */
   private void applyLoginMode(int mode, String account, boolean focus) {
      if(StringUtils.isEmptyOrNull(account)) {
         this.inputView.setState(UnbindPhonePanel.STATE_CODE);
         this.inputView.setSubmitText("提交登录");
         this.setPhoneText("");
         this.checkBoundFirst = true;
      } else if(focus) {
         this.inputView.setState(UnbindPhonePanel.STATE_CODE);
         this.inputView.setSubmitText("提交登录");
         this.setPhoneText(account);
         this.checkBoundFirst = true;
      } else {
         this.inputView.setState(UnbindPhonePanel.STATE_PHONE);
         this.inputView.setSubmitText("提交登录");
         this.inputView.setUnbindTitle("手机号");
         this.setBindPhoneLabel(account);
         this.checkBoundFirst = true;
      }

      // Any other mode value leaves the presenter's mode untouched.
      if(mode == MODE_PHONE || mode == MODE_ACCOUNT) {
         ((LoginPresenter)this.getPresenter()).setMode(mode);
      }

   }

   private void setBindPhoneLabel(String account) {
      this.inputView.setUnbindTitle("绑定手机号");
      this.inputView.setAccountName(account);
   }

   /**
    * Fills the phone field, focuses it and puts the cursor after the last character; an empty
    * phone leaves the cursor at 0.
    */
   private void setPhoneText(String phone) {
      this.inputView.getPhoneField().setContent(phone);
      this.inputView.phoneInput.requestFocus();
      this.inputView.phoneInput.setSelection(this.inputView.phoneInput.getText().length());
   }

   @Override
   public void onSubmitFailed(String msg) {
      EventReporter.report(this.context, "senseless", "log_state", "login_failure");
      this.hideSubmitView();
      this.showErrorTip(msg);
   }

   @Override
   public void onPhoneNotBound() {
      this.hideSubmitView();
      this.showErrorTip("您输入的手机号还没绑定");
   }

   @Override
   public void showLoggingIn() {
      this.showLoading("登录中...");
   }

   @Override
   public void onLoginSuccess() {
      EventReporter.report(this.context, "senseless", "log_state", "login_success");
      this.hideSubmitView();
      if(PageManager.getInstance().getDialog() != null) {
         PageManager.getInstance().getDialog().close();
      }

   }

   public LoginPresenter newPresenter() {
      return new LoginPresenter();
   }

   @Override
   protected void onShow() {
      super.onShow();
      if(((LoginPresenter)this.getPresenter()).getMode() == MODE_PHONE) {
         this.inputView.getView().postDelayed(new PhoneLoginBackTask(this), 200L);
      }

   }

   @Override
   public void submit() {
      EventReporter.report(this.context, "senseless", "click", "login_btn");
      String code = this.inputView.getCode();
      ((LoginPresenter)this.getPresenter()).login(this.context, code);
   }

   /**
    * Reuses the countdown view as a visible "other account" link with its own click listener.
    */
   public void setOtherLoginLink() {
      TextView view = this.inputView.getCountdownView();
      view.setText("其他帐号登录");
      view.setVisibility(View.VISIBLE);
      view.setOnClickListener(new OtherLoginClickListener(this));
   }

   /**
    * The number comes from whichever field the state uses. It is sent for a code without the empty
    * and format checks that the base class runs.
    */
   @Override
   public void onPhoneBound() {
      String phone = "";
      if(this.inputView.getState() == UnbindPhonePanel.STATE_CODE) {
         phone = this.inputView.getPhone();
      } else if(this.inputView.getState() == UnbindPhonePanel.STATE_PHONE) {
         phone = this.inputView.getAccountName();
      }

      ((LoginPresenter)this.getPresenter()).requestCode(this.context, phone);
   }

   @Override
   protected void onHide() {
      if(((LoginPresenter)this.getPresenter()).getMode() == MODE_PHONE && PageManager.getInstance().getDialog() != null) {
         PageManager.getInstance().getDialog().setBackClickListener(null);
      }

   }

   @Override
   public BasePresenter createPresenter() {
      return this.newPresenter();
   }
}
