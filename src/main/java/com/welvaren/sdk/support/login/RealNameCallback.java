/*
 * Gets the result of the real-name auth started by AccountSetListener; a matching result refreshes
 * the page, and cancel or failure do nothing.
 */
package com.welvaren.sdk.support.login;

import com.lanvelor.common.realname.listener.AuthResultListener;

class RealNameCallback implements AuthResultListener<Integer> {
   final AccountSetListener listener;

   RealNameCallback(AccountSetListener listener) {
      this.listener = listener;
   }

   /**
    * The null check comes before the comparison, so a null result is ignored instead of failing
    * when unboxed.
    */
   @Override
   public void onResult(Integer result) {
      // 认证成功（7）后刷新帐号设置页，隐藏实名提示
      if(result != null && result == 7 && this.listener.page.context != null) {
         this.listener.page.refresh(this.listener.page.context);
      }
   }

   @Override
   public void onCancel() {
   }

   @Override
   public void onFail(String s) {
   }
}
