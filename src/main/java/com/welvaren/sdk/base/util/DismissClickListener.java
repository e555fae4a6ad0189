/*
 * Dialog button listener that dismisses the dialog whichever button is pressed.
 */
package com.welvaren.sdk.base.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
