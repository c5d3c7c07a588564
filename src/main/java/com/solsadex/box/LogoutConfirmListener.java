package com.solsadex.box;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    LogoutConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Shows the loading state before calling logout; the dialog is not dismissed
        // here.
        activity.showLoading();
        activity.logout();
    }
}
