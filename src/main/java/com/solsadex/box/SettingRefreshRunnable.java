/*
 * Runnable that starts the loading animation on the settings activity's exit dialog, using the
 * activity's context.
 */
package com.solsadex.box;

import app.image.AppUtils;

class SettingRefreshRunnable implements Runnable {

    final SettingActivity activity;

    SettingRefreshRunnable(SettingActivity activity){
        this.activity = activity;
    }

    public void run() {
        AppUtils.startLoadingAnimation(activity.context, activity.exitDialog);
    }
}
