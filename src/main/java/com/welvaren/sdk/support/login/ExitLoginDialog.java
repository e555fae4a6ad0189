/*
 * Logout confirmation shown by AccountSetListener. Confirm reports the click and asks the page's
 * RealNamePresenter to check real-name status, reaching the page through listener.page; cancel and
 * close do nothing.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.ui.TipDialog;

class ExitLoginDialog extends TipDialog {
   final AccountSetListener listener;

   ExitLoginDialog(AccountSetListener listener, Context context) {
      super(context);
      this.listener = listener;
   }

   @Override
   public void onConfirm() {
      EventReporter.report(this.listener.page.context, "senseless", "click", "exitlogin_btn");
      ((RealNamePresenter)this.listener.page.getPresenter()).checkRealNameStatus(this.listener.page.context);
   }

   @Override
   public void onCancel() {
   }

   @Override
   public void onClose() {
   }
}
