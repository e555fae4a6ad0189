/*
 * Callbacks of the SMS-code flow implemented by BasePhoneView: errors, the captcha prompt, bound
 * status, loading states and a sent SMS.
 */
package com.welvaren.sdk.support.login;

import com.welvaren.sdk.support.BaseView;

public interface PhoneView extends BaseView {
   void showError(String msg);

   void showCaptchaPrompt(String msg);

   void showRetryError(String msg);

   void onPhoneBound();

   void onPhoneNotBound();

   void showLoadingGetCode();

   void onSmsSent();

   void showLoadingVerify();
}
