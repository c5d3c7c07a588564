/*
 * Click listener that closes the input-hint dialog on the password-login screen through
 * UiUtils.dismissDialog, and holds that screen's click listener.
 */
package com.solsadex.registlogin;

import android.view.View;

import app.image.UiUtils;

/**
 * 密码登录，输入提示对话框关闭监听器
 */
class PWLoginInnerClick implements View.OnClickListener {
    final PWLoginActivity.PWLoginClickListener listener;

    PWLoginInnerClick(PWLoginActivity.PWLoginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
