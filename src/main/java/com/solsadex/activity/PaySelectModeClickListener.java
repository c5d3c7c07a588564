/*
 * Click listener for PaySelectModeAct whose only effect is dismissing the current dialog through
 * UiUtils.dismissDialog.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class PaySelectModeClickListener implements View.OnClickListener {
    final PaySelectModeAct activity;

    PaySelectModeClickListener(PaySelectModeAct outer) {
        this.activity = outer;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
