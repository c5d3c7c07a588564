/*
 * Handles clicks on App_Base_FrameAct's two header buttons, telling them apart by view id.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.AppUtils;

class AppBaseFrameClickListener implements View.OnClickListener {
    final App_Base_FrameAct activity;

    AppBaseFrameClickListener(App_Base_FrameAct app_Base_FrameAct) {
        this.activity = app_Base_FrameAct;
    }

    @Override
    public void onClick(View v) {
        // Ids are compared at click time. A click from any view other than these two buttons does
        // nothing.
        int id = v.getId();
        if (id == activity.rightButton.getId()) {
            AppUtils.launchMainActivity(activity);
        } else if (id == activity.leftButton.getId()) {
            activity.finish();
        }
    }
}
