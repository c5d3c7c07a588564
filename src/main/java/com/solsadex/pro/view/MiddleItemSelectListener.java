/*
 * Records the chosen item text in ViewMiddle, then passes it to the listener if one is set.
 */
package com.solsadex.pro.view;

import android.view.View;

import picker.ChoiceAdapter;

class MiddleItemSelectListener implements ChoiceAdapter.OnItemSelectListener {
    final ViewMiddle middleView;

    MiddleItemSelectListener(ViewMiddle middle) {
        this.middleView = middle;
    }

    public void onItemSelected(View view, int position) {
        // selectedName is updated even when no listener is registered.
        this.middleView.selectedName = this.middleView.items.get(position);
        if (this.middleView.listener != null)
            this.middleView.listener.onItemSelected(this.middleView.selectedName);
    }
}
