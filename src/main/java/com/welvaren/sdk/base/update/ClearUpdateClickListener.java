/*
 * Discards a partly downloaded update from the dialog. It dismisses the clicked dialog, deletes
 * the downloaded files, puts the manager's dialog into state 2 with zero progress and empty speed
 * and time labels, clears the saved update record and shows a toast asking the user to update
 * again.
 */
package com.welvaren.sdk.base.update;

import android.content.DialogInterface;
import android.widget.Toast;

class ClearUpdateClickListener implements DialogInterface.OnClickListener {
	final UpdateManager.ClearDownloadListener holder;

	ClearUpdateClickListener(UpdateManager.ClearDownloadListener clearDownloadListener) {
		holder = clearDownloadListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss();
	    holder.manager.deleteDownloadFiles(holder.updateInfo, holder.manager.dialog);
	    holder.manager.setDialogState(holder.updateInfo, 2);
	    holder.manager.dialog.setProgress(0);
	    holder.manager.dialog.speedText.setText("");
	    holder.manager.dialog.timeText.setText("");
	    // Clears the same preferences file the service saves into, so a later null-intent restart
	    // of UpdateService finds no valid record to resume.
	    UpdateInfo.clear(holder.manager.context, UpdateService.prefsName);
	    Toast.makeText(holder.manager.context, "已清除更新，请重新更新", Toast.LENGTH_SHORT).show();
	}
}
