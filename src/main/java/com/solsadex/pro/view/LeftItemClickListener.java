/*
 * Forwards a selected position in ViewLeft's list as the area code and name stored at that same
 * index.
 */
package com.solsadex.pro.view;

import android.view.View;

import picker.ChoiceAdapter;

class LeftItemClickListener
        implements ChoiceAdapter.OnItemSelectListener {
final ViewLeft leftView;


    LeftItemClickListener(ViewLeft viewLeft) {
        this.leftView = viewLeft;
    }

    public void onItemSelected(View view, int position) {
        // Without a listener the tap is ignored and selectedName is left unchanged.
        if (this.leftView.listener != null) {
            this.leftView.selectedName = this.leftView.areaNames[position];
            this.leftView.listener.onAreaSelected(this.leftView.areaCodes[position], this.leftView.areaNames[position]);
        }
    }
}
