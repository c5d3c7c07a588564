/*
 * Runnable that starts the loading animation in the pay password activity's dialog layout, using
 * that activity's context, each time it runs.
 */
package com.solsadex.box;

import app.image.AppUtils;

class PayPwSetRefreshRunnable implements Runnable {

    final PayPwSetActivity activity;

    PayPwSetRefreshRunnable(PayPwSetActivity activity){
        this.activity = activity;
    }

    public void run() {
        AppUtils.startLoadingAnimation(activity.context,
                activity.dialogLayout);
    }
}
