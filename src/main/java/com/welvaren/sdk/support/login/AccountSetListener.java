/*
 * Turns clicks from the account-settings logout panel into actions on the AccountSetView. Most
 * handlers report the click with EventReporter and then call the page. Logout instead opens a
 * two-button ExitLoginDialog, and the real-name click starts auth with a RealNameCallback. Both
 * helpers reach the page's context and presenter through the page field kept here.
 */
package com.welvaren.sdk.support.login;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.login.realname.RealNameEntry;
import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.base.util.StringUtils;

class AccountSetListener implements LogoutPanel.LogoutListener {
   final AccountSetView page;

   AccountSetListener(AccountSetView page) {
      this.page = page;
   }

   @Override
   public void onSwitchAccount() {
      EventReporter.report(this.page.context, "senseless", "click", "switchuser_bar");
      this.page.switchUser();
   }

   @Override
   public void onBindPhone() {
      EventReporter.report(this.page.context, "senseless", "click", "goto_bindphone_btn");
      this.page.gotoBindPhone();
   }

   /**
    * No click is reported here; ExitLoginDialog reports the click when the user confirms.
    */
   @Override
   public void onLogout() {
      ExitLoginDialog dialog = new ExitLoginDialog(this, this.page.context);
      dialog.setContent("退出登录", "退出登录的同时，所有登录过该账号的设备将退出登录，并退出游戏。", "确定", "取消");
      dialog.setButtonCount(2);
      dialog.setCancelEnabled(true);
      dialog.showDialog();
   }

   /**
    * The page changes the phone only when the RealNamePresenter holds a non-empty real-name token,
    * and that token is passed on. Without a token, the click is reported but nothing else happens.
    */
   @Override
   public void onChangePhone() {
      EventReporter.report(this.page.context, "senseless", "click", "changephone_btn");
      if(!StringUtils.isEmptyOrNull(((RealNamePresenter)this.page.getPresenter()).getRealNameToken())) {
         this.page.changePhone(((RealNamePresenter)this.page.getPresenter()).getRealNameToken());
      }
   }

   @Override
   public void onRealNameClick() {
      EventReporter.report(this.page.context, "senseless", "click", "realname_tv");
      DebugLog.logInfo("=====================FROM_ACCOUNTSET==================");
      RealNameEntry.startAuth(this.page.context, new RealNameCallback(this));
   }
}
