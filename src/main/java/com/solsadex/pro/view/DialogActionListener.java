/*
 * Callback interface with separate hooks for a confirm and a cancel action.
 */
package com.solsadex.pro.view;

public abstract interface DialogActionListener {
    public abstract void onConfirm();

    public abstract void onCancel();
}
