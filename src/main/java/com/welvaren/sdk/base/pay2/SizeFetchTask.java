/*
 * Reads the repair package size on a background thread. Back on the main thread, it formats the
 * size into the info, caches the info in the manager and reports success through the callback that
 * started it.
 */
package com.welvaren.sdk.base.pay2;

import android.os.AsyncTask;

class SizeFetchTask extends AsyncTask<String, Void, Long> {
	final RepairPackageManager.RepairRequestCallback task;
	final RepairPackageManager.RepairInfo info;
	SizeFetchTask(RepairPackageManager.RepairRequestCallback task, RepairPackageManager.RepairInfo info) {
		super();
		this.task = task;
		this.info = info;
	}
	protected Long doInBackground(String... urls) {
		return RepairPackageManager.fetchPackageSize(urls[0]);
	}

	protected void onPostExecute(Long result) {
		// A size of -1 or 0 formats to an empty string.
		info.size = RepairPackageManager.formatSize(result);
		if(task.outer != null) {
			task.outer.cachedInfo = info;
		}
		task.notifySuccess(info);
	}
}
