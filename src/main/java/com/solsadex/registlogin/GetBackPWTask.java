/*
 * Runnable that starts the loading animation by passing the find-password activity's context and
 * dialog fields to AppUtils.startLoadingAnimation.
 */
package com.solsadex.registlogin;

import app.image.AppUtils;

/**
 * 找回密码界面的加载动画
 */
class GetBackPWTask implements Runnable {
    final GetBackPWActivity activity;

    GetBackPWTask(GetBackPWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.startLoadingAnimation(activity.context, activity.dialog);
    }
}
