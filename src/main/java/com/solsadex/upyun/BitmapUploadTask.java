/*
 * Uploads a Bitmap already held in memory. It reuses ImageUploadTask's upload and callback flow
 * but replaces the file step: the Bitmap is saved unscaled to the cache directory under the given
 * name. Width and height are passed as null; the parent's parsing of them sits in the prepareFile
 * overridden here, so it never runs for this task.
 */
package com.solsadex.upyun;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;

import app.api.ApiClient;

/**
 * 上传已裁剪好的图片（如头像）：execute(Bitmap, 图片名)，上传与回调同 ImageUploadTask
 */
public class BitmapUploadTask extends ImageUploadTask {

    public BitmapUploadTask(Activity activity, UploadCallback callback) {
        super(activity, null, null, callback);
    }

    /** 图片原样存到缓存目录 */
    @Override
    protected File prepareFile(Object source, String imageName) {
        if (!(source instanceof Bitmap)) {
            // Anything but a Bitmap gives null, which makes the task report onFailure.
            return null;
        }
        return new File(ApiClient.saveBitmap((Bitmap) source, new File(activity.getCacheDir(), imageName).getPath()));
    }
}
