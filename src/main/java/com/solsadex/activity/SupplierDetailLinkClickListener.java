/*
 * Click listener for Supplier_Detail_LinkAct. Any click only dismisses the current dialog through
 * UiUtils.dismissDialog.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class SupplierDetailLinkClickListener implements View.OnClickListener {
    final Supplier_Detail_LinkAct activity;

    SupplierDetailLinkClickListener(Supplier_Detail_LinkAct supplier_Detail_LinkAct) {
        this.activity = supplier_Detail_LinkAct;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
