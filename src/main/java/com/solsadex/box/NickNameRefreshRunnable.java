/*
 * Runnable that starts the loading animation in the nickname activity's dialog layout, using the
 * activity's context, each time it runs.
 */
package com.solsadex.box;

import app.image.AppUtils;

class NickNameRefreshRunnable implements Runnable {

    final NickNameActivity activity;

    NickNameRefreshRunnable(NickNameActivity activity){
        this.activity = activity;
    }

    public void run() {
        AppUtils.startLoadingAnimation(activity.context,
                activity.dialogLayout);
    }
}
