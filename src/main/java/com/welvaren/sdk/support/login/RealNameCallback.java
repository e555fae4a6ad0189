package com.welvaren.sdk.support.login;

import com.lanvelor.common.realname.listener.AuthResultListener;

class RealNameCallback implements AuthResultListener<Integer> {
   final AccountSetListener listener;

   RealNameCallback(AccountSetListener listener) {
      this.listener = listener;
   }

   @Override
   public void onResult(Integer result) {    }

   @Override
   public void onCancel() {
   }

   @Override
   public void onFail(String s) {
   }
}
