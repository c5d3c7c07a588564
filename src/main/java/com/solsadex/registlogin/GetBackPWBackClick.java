/*
 * Click listener that closes the dialog shown when a find-password request fails, by calling
 * UiUtils.dismissDialog; it holds the GetBackPWActivity it was built for.
 */
package com.solsadex.registlogin;

import android.view.View;

import app.image.UiUtils;

/**
 * 找回密码，请求失败对话框关闭监听器
 */
class GetBackPWBackClick implements View.OnClickListener {
    final GetBackPWActivity activity;

    GetBackPWBackClick(GetBackPWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
