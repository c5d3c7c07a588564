/*
 * Click handler that closes the given ConfirmDialog; used for OK in single-button mode when no OK
 * listener is given.
 */
package com.solsadex.pro.view;

import android.view.View;

class ConfirmOkDismissListener
        implements View.OnClickListener {
final ConfirmDialog dialog;

ConfirmOkDismissListener(ConfirmDialog confirmDialog) {
        dialog = confirmDialog;
        }

public void onClick(View view) {
        dialog.dismiss();
        }
        }
