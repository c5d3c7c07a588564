/*
 * Click listener that closes the input-hint dialog shown before the find-password form is
 * submitted, through UiUtils.dismissDialog; it holds the screen's click listener.
 */
package com.solsadex.registlogin;

import android.view.View;

import app.image.UiUtils;

/**
 * 找回密码，提交前的输入提示对话框关闭监听器
 */
class GetBackPWInnerSecondClick implements View.OnClickListener {
    final GetBackPWActivity.GetBackPWClickListener listener;

    GetBackPWInnerSecondClick(GetBackPWActivity.GetBackPWClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
