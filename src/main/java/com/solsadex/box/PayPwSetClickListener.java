/*
 * Click listener that closes the dialog through the static UiUtils.dismissDialog, whatever view
 * was clicked; the held activity is not consulted.
 */
package com.solsadex.box;

import android.view.View;

import app.image.UiUtils;

class PayPwSetClickListener implements View.OnClickListener {

    final PayPwSetActivity activity;

    PayPwSetClickListener(PayPwSetActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
