/*
 * Ties the pay dialog and content to PayLauncher.finish: back closes only when the content does
 * not consume it, while a dialog dismiss or a content finish closes directly.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.ui.DialogFactory;

/**
 * 充值界面的返回键与关闭：返回键先交给界面（关闭网页、帮助等），界面不处理时关闭；对话框关闭时结束
 */
class PayDialogCallback implements DialogFactory.DialogCallback, PayContent.OnFinishListener {
	final PayLauncher owner;

	PayDialogCallback(PayLauncher owner) {
		this.owner = owner;
	}

	@Override
	public void onBackPressed() {
		if (!owner.content.onBackPressed()) {
			owner.finish();
		}
	}

	@Override
	public void onDismiss() {
		owner.finish();
	}

	@Override
	public void onFinish() {
		owner.finish();
	}
}
