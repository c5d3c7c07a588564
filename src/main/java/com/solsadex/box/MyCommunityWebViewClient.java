/*
 * WebView client that hides the activity's loading layout and stops its loading animation each
 * time a page finishes loading, then runs the default handling.
 */
package com.solsadex.box;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.image.AppUtils;

class MyCommunityWebViewClient extends WebViewClient {

    final MyCommunityActivity activity;


    MyCommunityWebViewClient(MyCommunityActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        activity.loadLayout.setVisibility(View.GONE);
        AppUtils.stopDrawableAnimation(activity.loadAnimation);
        super.onPageFinished(webView, url);
    }
}
