/*
 * Shows the loaded captcha bitmap on the panel, or on failure resets the panel's captcha button.
 */
package com.welvaren.sdk.support.login;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.welvaren.xutils.bitmap.callback.BitmapLoadCallBack;

class CaptchaLoadCallback extends BitmapLoadCallBack {
	final CaptchaPanel owner;

	CaptchaLoadCallback(CaptchaPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap) {
		owner.showCaptcha(bitmap);
	}

	@Override
	public void onLoadFailed(ImageView container, String uri) {
		owner.resetCaptchaButton();
	}
}
