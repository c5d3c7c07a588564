/*
 * Click handler that closes the given InputDialog; used for OK in single-button mode when no OK
 * listener is given.
 */
package com.solsadex.pro.view;

import android.view.View;

class InputOkDismissListener
        implements View.OnClickListener {
final InputDialog dialog;

InputOkDismissListener(InputDialog inputDialog) {
        dialog = inputDialog;
        }

public void onClick(View view) {
        this.dialog.dismiss();
        }
        }
