/*
 * Checks UnbindPhonePanel input before handing it to the page's presenter or to submit. In
 * STATE_CODE the number comes from the typed phone field; in STATE_PHONE it comes from the fixed
 * account name. checkBoundFirst chooses requestBindCode over requestCode. Each check that fails
 * shows a tip and stops.
 */
package com.welvaren.sdk.support.login;

import com.welvaren.sdk.base.util.PhoneUtils;
import com.welvaren.sdk.base.util.StringUtils;

class PhoneInputListener implements UnbindPhonePanel.UnbindListener {
   final BasePhoneView page;

   PhoneInputListener(BasePhoneView page) {
      this.page = page;
   }

   /**
    * A state other than STATE_CODE or STATE_PHONE makes no request and shows no tip.
    */
   @Override
   public void onRequestCode() {
      String phone;
      if(this.page.inputView.getState() == UnbindPhonePanel.STATE_CODE) {
         phone = this.page.inputView.getPhone();
         if(StringUtils.isEmptyOrNull(phone)) {
            this.page.showErrorTip("请输入手机号");
         } else if(!PhoneUtils.isMobileNumber(phone)) {
            this.page.showErrorTip("手机号格式不对");
         } else if(this.page.checkBoundFirst) {
            ((PhoneCodePresenter)this.page.getPresenter()).requestBindCode(this.page.context, phone);
         } else {
            ((PhoneCodePresenter)this.page.getPresenter()).requestCode(this.page.context, phone);
         }
      } else if(this.page.inputView.getState() == UnbindPhonePanel.STATE_PHONE) {
         // The user does not type this number, so an empty value gets a different tip from the
         // typed-field case.
         phone = this.page.inputView.getAccountName();
         if(StringUtils.isEmptyOrNull(phone)) {
            this.page.showErrorTip("手机号为空，请联系客服人员");
         } else if(!PhoneUtils.isMobileNumber(phone)) {
            this.page.showErrorTip("手机号格式不对");
         } else if(this.page.checkBoundFirst) {
            ((PhoneCodePresenter)this.page.getPresenter()).requestBindCode(this.page.context, phone);
         } else {
            ((PhoneCodePresenter)this.page.getPresenter()).requestCode(this.page.context, phone);
         }
      }

   }

   /**
    * The number is checked only in STATE_CODE; in STATE_PHONE the fixed number goes straight to
    * the code check. An empty code blocks the submit, and a non-empty one calls the subclass's
    * submit.
    */
   @Override
   public void onUnbindSubmit() {
      if(this.page.inputView.getState() == UnbindPhonePanel.STATE_CODE) {
         String phone = this.page.inputView.getPhone();
         if(StringUtils.isEmptyOrNull(phone)) {
            this.page.showErrorTip("请输入手机号");
            return;
         }

         if(!PhoneUtils.isMobileNumber(phone)) {
            this.page.showErrorTip("手机号格式不对");
            return;
         }
      }

      if(StringUtils.isEmptyOrNull(this.page.inputView.getCode())) {
         this.page.showErrorTip("请输入短信验证码");
      } else {
         this.page.submit();
      }

   }
}
