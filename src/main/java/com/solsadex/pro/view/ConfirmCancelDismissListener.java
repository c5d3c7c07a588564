/*
 * Click handler that closes the given ConfirmDialog; the dialog installs it when no cancel
 * listener is supplied.
 */
package com.solsadex.pro.view;

import android.view.View;

class ConfirmCancelDismissListener
        implements View.OnClickListener {
final ConfirmDialog dialog;

ConfirmCancelDismissListener(ConfirmDialog confirmDialog) {
        dialog = confirmDialog;
        }

public void onClick(View view) {
        dialog.dismiss();
        }
        }
