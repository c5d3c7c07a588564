/*
 * When a group row is chosen in ViewMiddle, replaces the shown items with that group's contents
 * and refreshes the adapter.
 */
package com.solsadex.pro.view;

import android.view.View;

import picker.ChoiceAdapter;

class MiddleItemClickListener
        implements ChoiceAdapter.OnItemSelectListener {
    final ViewMiddle middleView;

    MiddleItemClickListener(ViewMiddle middle) {
        this.middleView = middle;
    }

    public void onItemSelected(View view, int position) {
        // Positions at or past groups.size() are ignored; for example, position 3 with three
        // groups.
        if (position < this.middleView.groups.size()) {
            this.middleView.items.clear();
            this.middleView.items.addAll(this.middleView.groups.get(position));
            this.middleView.adapter.notifyDataSetChanged();
        }
    }
}
