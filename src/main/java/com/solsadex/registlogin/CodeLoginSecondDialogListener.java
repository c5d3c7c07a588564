/*
 * Dismisses the dialog shown through UiUtils on any click, whatever the view; the ClickHandler
 * passed in is stored but not consulted.
 */
package com.solsadex.registlogin;

import android.view.View;

import app.image.UiUtils;

/**
 * 验证码登录---对话框关闭处理器
 */
class CodeLoginSecondDialogListener implements View.OnClickListener {
    final CodeLoginActivity.ClickHandler listener;

    CodeLoginSecondDialogListener(CodeLoginActivity.ClickHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
