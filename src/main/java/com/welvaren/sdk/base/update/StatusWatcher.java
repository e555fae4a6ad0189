/*
 * Keeps the Context it was built with; nothing in this class reads it.
 */
package com.welvaren.sdk.base.update;

import android.content.Context;

/**
 * 下载服务的状态观察者：服务启动时创建，下载完成时重置。只有构造和reset被调用，这里不做任何事。
 */
class StatusWatcher {
	final Context context;

	StatusWatcher(Context context) {
		this.context = context;
	}

	void reset() {
	}
}
