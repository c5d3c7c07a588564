/*
 * Click listener that closes the dialog shown when a password-login request fails, by calling
 * UiUtils.dismissDialog; it holds the PWLoginActivity it was built for.
 */
package com.solsadex.registlogin;

import android.view.View;

import app.image.UiUtils;

/**
 * 密码登录，请求失败对话框关闭监听器
 */
class PWLoginBackClick implements View.OnClickListener {
    final PWLoginActivity activity;

    PWLoginBackClick(PWLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
