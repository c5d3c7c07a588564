/*
 * Builds a LoadingDialog that shows the given message. The static create takes an Activity, and
 * the instance getProgressDialog accepts any Context and returns the dialog as a plain Dialog.
 */
package com.solsadex.pro.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Builds the wait dialog shown while a request runs. The no-arg instance form is the progress
 * dialog class named by app.config.ActivityNames.
 */
public class WaitDialog {

    public static LoadingDialog create(Activity activity, String message) {
        return new LoadingDialog(activity, message);
    }

    public Dialog getProgressDialog(Context context, String message) {
        return new LoadingDialog(context, message);
    }
}
