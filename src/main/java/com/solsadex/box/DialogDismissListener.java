/*
 * Button listener that dismisses the dialog it is attached to, whichever button was pressed; the
 * activity is only held.
 */
package com.solsadex.box;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    DialogDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
