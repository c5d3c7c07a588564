/*
 * Click listener for PushMessActivity whose only effect is dismissing the current dialog through
 * UiUtils.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class PushMessClickListener implements View.OnClickListener {
    final PushMessActivity activity;

    PushMessClickListener(PushMessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
