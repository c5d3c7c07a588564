/*
 * Html.ImageGetter that downloads each img source through ApiUrls.route and returns a Drawable
 * sized to the screen width minus 40 pixels, keeping the aspect ratio. getDrawable blocks until
 * the stream is read, on whatever thread runs the HTML parsing.
 */
package com.solsadex.registlogin;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.net.URL;

import config.ApiUrls;

/**
 * 用户协议（及关于我们）页面HTML中的图片：按地址下载，宽度缩放到屏幕宽度减去边距
 */
public class UserProtocolImageGetter implements Html.ImageGetter {
    final Activity activity;

    public UserProtocolImageGetter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable;
        // 地址错误或下载失败时返回 null
        try {
            drawable = Drawable.createFromStream(new URL(ApiUrls.route(source)).openStream(), "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int newWidth = activity.getResources().getDisplayMetrics().widthPixels - 40;
        // For example, a 500x300 picture on a 1080-pixel-wide screen gets newWidth 1040 and scale
        // 2.08, so its bounds become 1040x624.
        float scale = (float) newWidth / width;
        drawable.setBounds(0, 0, newWidth, (int) (scale * height));
        return drawable;
    }
}
