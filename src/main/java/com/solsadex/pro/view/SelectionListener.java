/*
 * Callback receiving an integer index; SortSelectDialog passes the tapped row position or 9999 for
 * back.
 */
package com.solsadex.pro.view;

public abstract interface SelectionListener {
    public abstract void onItemSelected(int index);
}
