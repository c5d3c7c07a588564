/*
 * Click listener that closes the dialog shown when loading the user protocol fails, by calling
 * UiUtils.dismissDialog; it holds the UserProtocolActivity it was built for.
 */
package com.solsadex.registlogin;

import android.view.View;

import app.image.UiUtils;

/**
 * 用户协议，请求失败对话框关闭监听器
 */
class UserProtocolBackClick implements View.OnClickListener {
    final UserProtocolActivity activity;

    UserProtocolBackClick(UserProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
