/*
 * Back click listener for the supplier detail list. Any click only dismisses the current dialog
 * through UiUtils.dismissDialog.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class SupplierDetailListBackListener implements View.OnClickListener {
    final Supplier_Detail_ListAct activity;

    SupplierDetailListBackListener(Supplier_Detail_ListAct supplier_Detail_ListAct) {
        this.activity = supplier_Detail_ListAct;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
