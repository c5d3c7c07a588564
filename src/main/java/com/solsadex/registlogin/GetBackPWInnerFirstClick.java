/*
 * Click listener that closes the input-hint dialog shown before a verification code is requested
 * on the find-password screen, through UiUtils.dismissDialog.
 */
package com.solsadex.registlogin;

import android.view.View;

import app.image.UiUtils;

/**
 * 找回密码，获取验证码前的输入提示对话框关闭监听器
 */
class GetBackPWInnerFirstClick implements View.OnClickListener {
    final GetBackPWActivity.GetBackPWClickListener listener;

    GetBackPWInnerFirstClick(GetBackPWActivity.GetBackPWClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
