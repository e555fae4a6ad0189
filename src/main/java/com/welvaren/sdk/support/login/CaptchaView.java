package com.welvaren.sdk.support.login;

import android.content.Context;
import android.widget.FrameLayout;

import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.BasePresenter;
import com.welvaren.sdk.support.BaseSupportPage;
import com.welvaren.sdk.support.FeedbackPage;

import java.util.ArrayList;

public class CaptchaView extends FeedbackPage implements CaptchaContract {
   private CaptchaPanel captchaView;
   private String ticket;

   public CaptchaView(Context context, String bindPhone, String iscode, String imageData, AuthController presenter) {
      super(context);
      this.initCaptchaView(imageData);
      this.ticket = bindPhone;
      ((CaptchaPresenter)this.getPresenter()).setAuthController(presenter);
      ((CaptchaPresenter)this.getPresenter()).setCaptchaKey(iscode);
   }

   private void initCaptchaView(String code) {
      this.captchaView = new SubmitCaptchaPanel(this, this.context);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
      this.rootLayout.addView(this.captchaView.getView(), params);
      this.captchaView.loadCaptcha(code);
   }

   @Override
   protected ArrayList getInputViews() {
      ArrayList list;
      if(this.captchaView != null) {
         list = new ArrayList();
         list.add(this.captchaView.captchaInput);
      } else {
         list = super.getInputViews();
      }

      return list;
   }

   final void submitCaptcha() {
      String code = this.captchaView.getCaptchaText();
      if(StringUtils.isEmptyOrNull(code)) {
         this.showErrorTip("请输入验证码");
      } else {
         ((CaptchaPresenter)this.getPresenter()).verifyCaptcha(this.context, this.ticket, code);
      }

   }

   @Override
   public void onSubmitFailed(String msg) {
      this.hideSubmitView();
      this.showErrorTip(msg);
   }

   @Override
   public void onCaptchaRequired(String imageData) {
      this.hideSubmitView();
      this.showErrorTip("请输入验证码");
      this.captchaView.loadCaptcha(imageData);
   }

   @Override
   public void onCaptchaWrong(String imageData) {
      this.hideSubmitView();
      this.showErrorTip("验证码错误，请输入新的验证码");
      this.captchaView.loadCaptcha(imageData);
   }

   @Override
   public void onCaptchaRefresh(String imageData) {
      this.hideSubmitView();
      this.showErrorTip("请输入新的图形验证码");
      this.captchaView.loadCaptcha(imageData);
   }

   @Override
   public void initSubmitView() {
      this.showLoading("提交中...");
   }

   @Override
   public void onVerifySuccess() {
      this.hideSubmitView();
      if(PageManager.getInstance().getDialog() != null) {
         PageManager.getInstance().getDialog().goBack();
         this.captchaView.getView().postDelayed(new CaptchaDismissTask(this), BaseSupportPage.pageWidth);
      }

   }

   public CaptchaPresenter initController() {
      return new CaptchaPresenter();
   }

   @Override
   public BasePresenter createPresenter() {
      return this.initController();
   }
}
