/*
 * Click listener that closes the dialog through the static UiUtils.dismissDialog, whatever view
 * was clicked; the held activity is not consulted.
 */
package com.solsadex.box;

import android.view.View;

import app.image.UiUtils;

class NickNameClickListener implements View.OnClickListener {

    final NickNameActivity activity;

    NickNameClickListener(NickNameActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
