/*
 * Task that, when run, starts the loading animation on the login activity's loadingLayout, using
 * the activity's stored context.
 */
package com.solsadex.activity;

import app.image.AppUtils;

class LoginRunnable implements Runnable {
    @Override
    public void run() {
        AppUtils.startLoadingAnimation(activity.context, activity.loadingLayout);
    }

    final App_LoginAct activity;

    LoginRunnable(App_LoginAct app_loginact) {
        activity = app_loginact;
    }
}
