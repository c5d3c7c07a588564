/*
 * Back click listener for Type_ListAct whose only effect is dismissing the current dialog through
 * UiUtils.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class TypeListBackListener implements View.OnClickListener {
    final Type_ListAct activity;

    TypeListBackListener(Type_ListAct type_ListAct) {
        this.activity = type_ListAct;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
