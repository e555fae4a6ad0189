/*
 * Image-captcha page opened from BasePhoneView. The constructor builds a SubmitCaptchaPanel that
 * loads the first image, keeps the phone number, and gives CaptchaPresenter the shared
 * AuthController and the captcha key. submitCaptcha sends the typed text. Each presenter reply
 * either shows a tip and loads a new image, or, on success, goes back one page and posts
 * CaptchaDismissTask after the keyboard-hide delay.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;
import android.widget.FrameLayout;

import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.BasePresenter;
import com.welvaren.sdk.support.BaseSupportPage;
import com.welvaren.sdk.support.FeedbackPage;

import java.util.ArrayList;

public class CaptchaView extends FeedbackPage implements CaptchaContract {
   private CaptchaPanel captchaPanel;
   private String phone;

   /**
    * The panel is created and given this page before the phone is stored and before the presenter
    * gets its controller and key.
    */
   public CaptchaView(Context context, String phone, String captchaKey, String imageUrl, AuthController authController) {
      super(context);
      this.initCaptchaPanel(imageUrl);
      this.phone = phone;
      ((CaptchaPresenter)this.getPresenter()).setAuthController(authController);
      ((CaptchaPresenter)this.getPresenter()).setCaptchaKey(captchaKey);
   }

   private void initCaptchaPanel(String imageUrl) {
      this.captchaPanel = new SubmitCaptchaPanel(this, this.context);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      this.rootLayout.addView(this.captchaPanel.getView(), params);
      this.captchaPanel.loadCaptcha(imageUrl);
   }

   @Override
   protected ArrayList getInputViews() {
      ArrayList list;
      if(this.captchaPanel != null) {
         list = new ArrayList();
         list.add(this.captchaPanel.captchaInput);
      } else {
         list = super.getInputViews();
      }

      return list;
   }

   /**
    * Empty input shows a tip and sends nothing; otherwise the stored phone and the text go to the
    * presenter.
    */
   final void submitCaptcha() {
      String code = this.captchaPanel.getCaptchaText();
      if(StringUtils.isEmptyOrNull(code)) {
         this.showErrorTip("请输入验证码");
      } else {
         ((CaptchaPresenter)this.getPresenter()).verifyCaptcha(this.context, this.phone, code);
      }

   }

   @Override
   public void onSubmitFailed(String msg) {
      this.hideSubmitView();
      this.showErrorTip(msg);
   }

   @Override
   public void onCaptchaRequired(String imageUrl) {
      this.hideSubmitView();
      this.showErrorTip("请输入验证码");
      this.captchaPanel.loadCaptcha(imageUrl);
   }

   @Override
   public void onCaptchaWrong(String imageUrl) {
      this.hideSubmitView();
      this.showErrorTip("验证码错误，请输入新的验证码");
      this.captchaPanel.loadCaptcha(imageUrl);
   }

   @Override
   public void onCaptchaRefresh(String imageUrl) {
      this.hideSubmitView();
      this.showErrorTip("请输入新的图形验证码");
      this.captchaPanel.loadCaptcha(imageUrl);
   }

   @Override
   public void showSubmitting() {
      this.showLoading("提交中...");
   }

   /**
    * Goes back in the dialog, then posts CaptchaDismissTask on the panel's view to run after
    * BaseSupportPage.keyboardHideDelay. With no dialog, only the submit view is hidden.
    */
   @Override
   public void onVerifySuccess() {
      this.hideSubmitView();
      if(PageManager.getInstance().getDialog() != null) {
         PageManager.getInstance().getDialog().goBack();
         this.captchaPanel.getView().postDelayed(new CaptchaDismissTask(this), BaseSupportPage.keyboardHideDelay);
      }

   }

   public CaptchaPresenter newPresenter() {
      return new CaptchaPresenter();
   }

   @Override
   public BasePresenter createPresenter() {
      return this.newPresenter();
   }
}
