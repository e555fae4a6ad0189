package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.base.login.RealNamePrefs;
import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.support.BaseModel;
import com.welvaren.sdk.support.ModelPresenter;

public class RealNameManager2 extends ModelPresenter {
   boolean preloaded = false;

   public RealNameManager2() {
   }

   public void verifyRealName(Context mContext) {
      ((RealNameRepository)this.getModel()).startAuth(mContext, new StartAuthCallback(this, mContext));
   }

   public void checkRealNameStatus(Context mContext) {
      if(this.preloaded) {
         if(this.getView() != null) {
            ((RealNameView)this.getView()).onAuthChecked();
         }
      } else {
         ((RealNameRepository)this.getModel()).checkAuth(mContext, new CheckAuthCallback(this));
      }

   }

   public void preloadRealName(Context mContext) {
      if(!RealNamePrefs.needPreloadAuth(mContext)) {
         DebugLog.logInfo("RealNameManager", "preLoad pref don't need preload auth");
         if(this.getView() != null) {
            ((RealNameView)this.getView()).onPreloadSkipped();
         }
      } else {
         RealNameManager3.getInstance().checkInitialization(mContext, new PreloadAuthCallback(this, mContext));
      }

   }

   final void preloadAuth(Context mContext) {
      if(!RealNamePrefs.needPreloadAuth(mContext)) {
         DebugLog.logInfo("RealNameManager", "preLoad pref don't need preload auth");
         if(this.getView() != null) {
            ((RealNameView)this.getView()).onPreloadSkipped();
         }
      } else {
         RealNameManager3.getInstance().queryAuthInfo(mContext, new PreloadCallback(this, mContext));
      }

   }

   public RealNameRepository createRepository() {
      return new RealNameRepository();
   }

   public String getRealNameToken() {
      return ((RealNameRepository)this.getModel()).getToken();
   }

   @Override
   public BaseModel createModel() {
      return this.createRepository();
   }
}
