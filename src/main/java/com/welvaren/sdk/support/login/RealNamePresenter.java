/*
 * Presenter for real-name checks on top of a RealNameRepository model. checkRealNameStatus answers
 * at once with onAuthChecked when preloaded is true, and otherwise asks the repository, with
 * CheckAuthCallback. preloadRealName checks client initialization with PreloadAuthCallback.
 * preloadAuth queries auth info with PreloadCallback. Both check RealNamePrefs first and report
 * onPreloadSkipped when no preload is needed.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.base.login.RealNamePrefs;
import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.support.BaseModel;
import com.welvaren.sdk.support.ModelPresenter;

public class RealNamePresenter extends ModelPresenter {
   /**
    * Starts false; when true, checkRealNameStatus skips the repository call.
    */
   boolean preloaded = false;

   public RealNamePresenter() {
   }

   public void verifyRealName(Context context) {
      ((RealNameRepository)this.getModel()).startAuth(context, new StartAuthCallback(this, context));
   }

   public void checkRealNameStatus(Context context) {
      if(this.preloaded) {
         // A detached view gets no callback, so the check ends silently.
         if(this.getView() != null) {
            ((RealNameView)this.getView()).onAuthChecked();
         }
      } else {
         ((RealNameRepository)this.getModel()).checkAuth(context, new CheckAuthCallback(this));
      }

   }

   public void preloadRealName(Context context) {
      if(!RealNamePrefs.needPreloadAuth(context)) {
         DebugLog.logInfo("RealNameManager", "preLoad pref don't need preload auth");
         if(this.getView() != null) {
            ((RealNameView)this.getView()).onPreloadSkipped();
         }
      } else {
         RealNameClient.getInstance().checkInitialization(context, new PreloadAuthCallback(this, context));
      }

   }

   final void preloadAuth(Context context) {
      if(!RealNamePrefs.needPreloadAuth(context)) {
         DebugLog.logInfo("RealNameManager", "preLoad pref don't need preload auth");
         if(this.getView() != null) {
            ((RealNameView)this.getView()).onPreloadSkipped();
         }
      } else {
         RealNameClient.getInstance().queryAuthInfo(context, new PreloadCallback(this, context));
      }

   }

   public RealNameRepository createRepository() {
      return new RealNameRepository();
   }

   /**
    * The token comes from the repository; AccountSetListener opens phone change only when it is
    * non-empty.
    */
   public String getRealNameToken() {
      return ((RealNameRepository)this.getModel()).getToken();
   }

   @Override
   public BaseModel createModel() {
      return this.createRepository();
   }
}
