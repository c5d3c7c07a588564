/*
 * Click handler that closes the given InputDialog; set on the close button when no close listener
 * is supplied.
 */
package com.solsadex.pro.view;

import android.view.View;

class InputCloseDismissListener
        implements View.OnClickListener {
final InputDialog dialog;

InputCloseDismissListener(InputDialog inputDialog) {
        dialog = inputDialog;
        }

public void onClick(View view) {
        this.dialog.dismiss();
        }
        }
