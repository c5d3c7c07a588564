/*
 * Dismisses the dialog shown through UiUtils on any click, without checking which view was clicked
 * or using the held activity.
 */
package com.solsadex.registlogin;

import android.view.View;

import app.image.UiUtils;

/**
 * 验证码登录，对话框关闭监听器
 */
class CodeLoginDialogListener implements View.OnClickListener {
    final CodeLoginActivity activity;

    CodeLoginDialogListener(CodeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
