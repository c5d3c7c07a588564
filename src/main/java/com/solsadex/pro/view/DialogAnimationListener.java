/*
 * Animation callback for SortSelectDialog slides; at the end of a slide it cancels the dialog
 * unless the slide was a showing one.
 */
package com.solsadex.pro.view;

import android.view.animation.Animation;

class DialogAnimationListener
        implements Animation.AnimationListener {
    final SortSelectDialog dialog;
    private final boolean showing;

    DialogAnimationListener(SortSelectDialog sortSelectDialog, boolean showing) {
        this.dialog = sortSelectDialog;
        this.showing = showing;
    }

    /**
     * slideIn passes true, so the dialog stays open after sliding in.
     */
    public void onAnimationEnd(Animation animation) {
        if (!this.showing) {
            this.dialog.cancel();
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
