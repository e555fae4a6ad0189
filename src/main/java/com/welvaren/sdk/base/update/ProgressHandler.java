/*
 * Runs UpdateManager's dialog updates on this Handler's looper thread, keyed by msg.what. Code 1
 * shows download progress, and code 2 shows state 1 or 2 depending on whether the APK is already
 * downloaded. Code 3 shows state 5 with the message's string, and code 4 marks the manager as
 * downloading and shows state 3. Progress handling also estimates speed and remaining time, and
 * keeps lastProgress and lastTime across messages.
 */
package com.welvaren.sdk.base.update;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welvaren.sdk.base.util.DebugLog;

/**
 * 升级进度处理器
 */
class ProgressHandler extends Handler {
	final UpdateManager manager;
	long startTime = 0;
	long lastTime = 0;
	int lastProgress = 0;
	
	ProgressHandler(UpdateManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			case 1:
				handleProgress(msg);
				break;
			case 2:
				if(manager.updateInfo != null){
					if(manager.isApkDownloaded(manager.updateInfo)) manager.setDialogState(manager.updateInfo, 1);
					else manager.setDialogState(manager.updateInfo, 2);
				}
				break;
			case 3:
				manager.setDialogState(manager.updateInfo, 5, (String)msg.obj);
				break;
			case 4:
				manager.state = UpdateManager.STATE_DOWNLOADING;
				manager.setDialogState(manager.updateInfo, 3);
				break;
			default:
				break;
		}
	}
	
	void handleProgress(Message msg){
		int current = msg.arg1;
		int total = msg.arg2;
		DebugLog.logInfo("check update", "handleMessage, " + current + "/" + total);
		if(manager.dialog != null){
			manager.updateProgress(current, total);
			
			int speed = 0;
			long t = System.currentTimeMillis();
			// Speed is progress units per millisecond by integer division. For example, going from
			// 400000 to 600000 in 100 ms gives 2000, and with total 1000000 the remaining value is
			// 400000 / 2000 = 200. A gap of less than one unit per millisecond yields 0, so the
			// labels below keep their old text.
			if (lastProgress != current && t != lastTime) {
				speed = (int) ((current - lastProgress) / (t - lastTime));
				lastProgress = current;
				lastTime = t;
			}
			// On the first message with nonzero progress, lastTime is still 0, so the block above
			// divides by the whole epoch time and speed comes out 0. That call only seeds
			// lastProgress and lastTime; this branch runs only while progress is still 0.
			if (lastTime == 0) {
				lastTime = t;
				startTime = t;
			}
			if(lastProgress == 0){
				lastProgress = current;
			}
			if (speed > 0) {
				int remainingMillis = (total - current) / speed;
				manager.dialog.timeText.setText(FormatUtil.formatTime(remainingMillis));
				manager.dialog.timeText.setVisibility(View.VISIBLE);
				manager.dialog.timeText.setTextColor(0xFF333333);

				manager.dialog.speedText.setVisibility(View.VISIBLE);
				manager.dialog.speedText.setText("("
						+ FormatUtil.formatSpeed(speed * 1000)
						+ "/s)");
			}
		}
	}
}
