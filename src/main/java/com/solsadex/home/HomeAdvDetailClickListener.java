/*
 * Dialog button listener that only dismisses the UiUtils dialog; the activity reference is stored
 * but not read, so the detail screen stays open.
 */
package com.solsadex.home;

import android.view.View;

import app.image.UiUtils;

/**
 * 广告详情请求失败对话框的关闭监听器
 */
class HomeAdvDetailClickListener implements View.OnClickListener {
    final HomeAdvDetailAct activity;

    HomeAdvDetailClickListener(HomeAdvDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
