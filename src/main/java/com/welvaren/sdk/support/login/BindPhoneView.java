/*
 * Page that binds a phone to the account. checkBoundFirst is set, so code requests go through
 * requestBindCode, and submit sends the typed code to BindPhonePresenter. On success, a running
 * BindPhoneTask gets a null result through its callback; otherwise a toast is shown. The dialog
 * then closes. release cancels a task that is still running.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.util.UiHelper;
import com.welvaren.sdk.support.BasePresenter;
import com.welvaren.sdk.support.login.bind.BindPhoneTask;

public class BindPhoneView extends BasePhoneView implements BindPhoneContract {
   public BindPhoneView(Context context) {
      super(context);
      this.setupBindMode();
   }

   private void setupBindMode() {
      this.inputView.setSubmitText("提交绑定");
      this.checkBoundFirst = true;
   }

   public BindPhonePresenter newPresenter() {
      return new BindPhonePresenter();
   }

   @Override
   public void onSubmitFailed(String msg) {
      EventReporter.report(this.context, "senseless", "log_state", "bindphone_failure");
      this.hideSubmitView();
      this.showErrorTip(msg);
   }

   @Override
   public void showSubmitting() {
      this.showLoading("正在提交...");
   }

   /**
    * With no open dialog, neither the task callback nor the toast runs, and only the success event
    * and the hidden submit view remain.
    */
   @Override
   public void onBindSuccess() {
      EventReporter.report(this.context, "senseless", "log_state", "bindphone_success");
      this.hideSubmitView();
      if(PageManager.getInstance().getDialog() != null) {
         if(BindPhoneTask.getInstance().isRunning()) {
            BindPhoneTask.getInstance().getCallback().onResult(null);
         } else {
            UiHelper.showToast(this.context, "您的手机号已经成功绑定");
         }

         PageManager.getInstance().getDialog().close();
      }

   }

   @Override
   public void submit() {
      EventReporter.report(this.context, "senseless", "click", "bindphone_btn");
      String code = this.inputView.getCode();
      ((BindPhonePresenter)this.getPresenter()).bindPhone(this.context, code);
   }

   @Override
   public BasePresenter createPresenter() {
      return this.newPresenter();
   }

   /**
    * The task is cancelled after the parent release, and only while it reports itself running.
    */
   @Override
   public void release() {
      super.release();
      if(BindPhoneTask.getInstance().isRunning()) {
         BindPhoneTask.getInstance().cancel();
      }

   }
}
