/*
 * Base page for SMS-code phone flows. It builds an UnbindPhonePanel for a phone number (or a fixed
 * account number) and a code, wires a PhoneInputListener to it, and handles the PhoneView
 * callbacks from a PhoneCodePresenter. Subclasses set checkBoundFirst and the submit label, and
 * implement submit. The countdown listener is attached to the presenter again on show, after an
 * SMS is sent and after a captcha is verified.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;
import android.widget.FrameLayout;

import com.welvaren.sdk.base.util.PhoneUtils;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.FeedbackPage;

import java.util.ArrayList;

public abstract class BasePhoneView extends FeedbackPage implements PhoneView {
   /**
    * Read by PhoneInputListener: when true, code requests go through requestBindCode instead of
    * requestCode.
    */
   protected boolean checkBoundFirst = false;
   protected String inputText = "";
   protected UnbindPhonePanel inputView;
   private AuthController.Countdown.Listener countdownListener = new SmsCountdownListener(this);

   public BasePhoneView(Context context) {
      super(context);
      this.initInputView();
   }

   private void initInputView() {
      this.inputView = new UnbindPhonePanel(this.context);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      // The panel starts in STATE_CODE, where the number is typed in; subclasses may switch it to
      // STATE_PHONE.
      this.inputView.setState(UnbindPhonePanel.STATE_CODE);
      this.rootLayout.addView(this.inputView.getView(), params);
      this.inputView.setListener(new PhoneInputListener(this));
   }

   /**
    * Returns the panel's phone and code fields once the panel exists, and the parent's list before
    * that.
    */
   @Override
   protected ArrayList getInputViews() {
      ArrayList list;
      if(this.inputView != null) {
         list = new ArrayList();
         list.add(this.inputView.phoneInput);
         list.add(this.inputView.codeInput);
      } else {
         list = super.getInputViews();
      }

      return list;
   }

   public void onCaptchaVerified() {
      this.showSuccessTip("验证成功，请输入新的短信验证码");
      ((PhoneCodePresenter)this.getPresenter()).setCountdownListener(this.countdownListener);
   }

   @Override
   public void release() {
      if(this.inputView != null) {
         this.inputView.release();
      }

      super.release();
   }

   @Override
   protected void onShow() {
      ((PhoneCodePresenter)this.getPresenter()).setCountdownListener(this.countdownListener);
   }

   @Override
   public void showError(String msg) {
      this.hideSubmitView();
      this.showErrorTip(msg);
   }

   /**
    * Takes the number from the typed field in STATE_CODE, or from the fixed account name in
    * STATE_PHONE; any other state leaves it empty. An empty number is rejected before the format
    * check, and only a valid number leads to a code request.
    */
   @Override
   public void onPhoneNotBound() {
      String phone = "";
      if(this.inputView.getState() == UnbindPhonePanel.STATE_CODE) {
         phone = this.inputView.getPhone();
      } else if(this.inputView.getState() == UnbindPhonePanel.STATE_PHONE) {
         phone = this.inputView.getAccountName();
      }

      if(StringUtils.isEmptyOrNull(phone)) {
         this.showErrorTip("请输入手机号");
      } else if(!PhoneUtils.isMobileNumber(phone)) {
         this.showErrorTip("手机号格式不对");
      } else {
         ((PhoneCodePresenter)this.getPresenter()).requestCode(this.context, phone);
      }

   }

   @Override
   public void showRetryError(String msg) {
      this.hideSubmitView();
      this.showErrorTip(msg);
   }

   /**
    * Finds the number the same way as onPhoneNotBound. If the number is empty, no captcha page
    * opens, but the submit view is already hidden. msg is passed into CaptchaView's imageUrl
    * parameter, which the panel loads. The presenter's model is handed over as an AuthController,
    * so captcha checks use the same controller.
    */
   @Override
   public void showCaptchaPrompt(String msg) {
      this.hideSubmitView();
      if(PageManager.getInstance().getDialog() != null) {
         String phone = "";
         if(this.inputView.getState() == UnbindPhonePanel.STATE_CODE) {
            phone = this.inputView.getPhone();
         } else if(this.inputView.getState() == UnbindPhonePanel.STATE_PHONE) {
            phone = this.inputView.getAccountName();
         }

         if(!StringUtils.isEmptyOrNull(phone)) {
            CaptchaView captchaView = new CaptchaView(this.context, phone, ((PhoneCodePresenter)this.getPresenter()).getCaptchaKey(), msg, (AuthController)((PhoneCodePresenter)this.getPresenter()).getModel());
            captchaView.setTag("请输入验证码");
            PageManager.getInstance().getDialog().showPage(captchaView, false);
         }
      }

   }

   @Override
   public void showLoadingGetCode() {
      this.showLoading("获取中...");
   }

   @Override
   public void showLoadingVerify() {
      this.showLoading("获取中...");
   }

   @Override
   public void onSmsSent() {
      this.hideSubmitView();
      this.showSuccessTip("验证码已经发送到您的手机，请及时查收");
      ((PhoneCodePresenter)this.getPresenter()).setCountdownListener(this.countdownListener);
   }

   @Override
   public void onPhoneBound() {
      this.hideSubmitView();
      this.showErrorTip("您输入的手机已经被绑定");
   }

   public abstract void submit();
}
