/*
 * Ends the game after a successful rebind: confirm and close each call AppUtils.exitGame with the
 * page's context and 1000, while cancel does nothing.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.base.ui.TipDialog;
import com.welvaren.sdk.base.util.AppUtils;

class RebindSuccessDialog extends TipDialog {
   final RebindPhoneView page;

   RebindSuccessDialog(RebindPhoneView page, Context context) {
      super(context);
      this.page = page;
   }

   @Override
   public void onConfirm() {
      AppUtils.exitGame(this.page.context, 1000);
   }

   @Override
   public void onCancel() {
   }

   @Override
   public void onClose() {
      AppUtils.exitGame(this.page.context, 1000);
   }
}
