package com.solsadex.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import java.net.URL;

/**
 * Loads each HTML image synchronously from its source URL and sizes it to fit the screen width.
 */
class SupplierDetailLinkImageGetter implements Html.ImageGetter {
    final Supplier_Detail_LinkAct activity;

    SupplierDetailLinkImageGetter(Supplier_Detail_LinkAct supplier_Detail_LinkAct) {
        this.activity = supplier_Detail_LinkAct;
    }

    @Override
    public Drawable getDrawable(String source) {
        URL url = null;
        Drawable drawable = null;

        Log.i("RG", "source---?>>>" + source);
        // A malformed URL, a failed stream read or an undecodable image returns null for that image.
        try {
            url = new URL(source);
            Log.i("RG", "url---?>>>" + url);
            drawable = Drawable.createFromStream(url.openStream(), "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Fit the image to the screen width, keeping its aspect ratio
        int newWidth = activity.screenWidth - 40;
        // For example, screenWidth 720 gives newWidth 680. A 340x200 image scales by 2.0 to a
        // height of 400.
        float scale = (float) newWidth / width;

        int h = (int) (scale * height);
        drawable.setBounds(0, 0, newWidth, h);
        Log.i("RG", "url---?>>>" + url);
        return drawable;
    }
}
