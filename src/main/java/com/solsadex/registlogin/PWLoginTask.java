/*
 * Runnable that starts the loading animation by passing the password-login activity's context and
 * dialog fields to AppUtils.startLoadingAnimation.
 */
package com.solsadex.registlogin;

import app.image.AppUtils;

/**
 * 密码登录界面的加载动画
 */
class PWLoginTask implements Runnable {
    final PWLoginActivity activity;

    PWLoginTask(PWLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.startLoadingAnimation(activity.context, activity.dialog);
    }
}
