/*
 * Page that changes the bound phone. It sets STATE_CODE, the submit label and checkBoundFirst, and
 * submit sends the code to RebindPresenter. On success it reports the event and shows a one-button
 * RebindSuccessDialog that cannot be cancelled and ends the game. forwardToPresenter hands an
 * AuthController to the presenter.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.ui.TipDialog;
import com.welvaren.sdk.support.BasePresenter;

public class RebindPhoneView extends BasePhoneView implements RebindPhoneContract {
   public RebindPhoneView(Context context) {
      super(context);
      this.setupRebindMode();
   }

   private void setupRebindMode() {
      this.inputView.setState(UnbindPhonePanel.STATE_CODE);
      this.inputView.setSubmitText("提交绑定");
      this.checkBoundFirst = true;
   }

   public RebindPresenter newPresenter() {
      return new RebindPresenter();
   }

   @Override
   public void onSubmitFailed(String msg) {
      EventReporter.report(this.context, "senseless", "log_state", "rebindphone_failure");
      this.hideSubmitView();
      this.showErrorTip(msg);
   }

   @Override
   public void showSubmitting() {
      this.showLoading("更换中...");
   }

   /**
    * With one button and cancel disabled, the dialog can end only in onConfirm or onClose, and
    * both exit the game.
    */
   @Override
   public void onRebindSuccess() {
      EventReporter.report(this.context, "senseless", "log_state", "rebindphone_success");
      this.hideSubmitView();
      TipDialog dialog = new RebindSuccessDialog(this, this.context);
      dialog.setContent("温馨提示", "您的绑定手机号已经成功更换，需要重新启动游戏才能生效。", "确定", "");
      dialog.setButtonCount(1);
      dialog.setCancelEnabled(false);
      dialog.showDialog();
   }

   @Override
   public void submit() {
      EventReporter.report(this.context, "senseless", "click", "rebindphone_btn");
      String code = this.inputView.getCode();
      ((RebindPresenter)this.getPresenter()).rebindPhone(this.context, code);
   }

   public void forwardToPresenter(AuthController presenter) {
      ((RebindPresenter)this.getPresenter()).setAuthController(presenter);
   }

   @Override
   public BasePresenter createPresenter() {
      return this.newPresenter();
   }
}
