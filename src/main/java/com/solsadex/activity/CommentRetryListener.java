/*
 * Click handler for a dialog on the comment list screen; a click only dismisses the current dialog
 * through UiUtils.dismissDialog.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class CommentRetryListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }

    final CommentListAct activity;

    CommentRetryListener(CommentListAct commentlistact) {
        activity = commentlistact;
    }
}
