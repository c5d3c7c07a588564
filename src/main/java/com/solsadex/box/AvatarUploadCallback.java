/*
 * Handles the result of an avatar upload for the settings screen. On success it parses the
 * response into a FileUpload and shows the avatar from the activity's image cache. On a cache miss
 * it loads the avatar from the URL with an AvatarImageLoadListener, which fills the cache. It then
 * saves the URL in user preferences and sends the file path to the server through the activity. On
 * failure it only shows a short toast.
 */
package com.solsadex.box;

import android.graphics.Bitmap;
import android.widget.Toast;

import app.api.JsonParser;
import app.image.UserPrefs;

import com.solsadex.constant.ResponseMessages;
import com.solsadex.upyun.BitmapUploadTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import model.FileUpload;

/**
 * upyun 头像上传回调
 */
class AvatarUploadCallback implements BitmapUploadTask.UploadCallback {

    final SettingActivity activity;

    AvatarUploadCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {

        FileUpload fileUpload = JsonParser.parseFileUpload(response);

        String url = fileUpload.getUrl();

        //优先使用缓存
        int maxSize = activity.headImage.getWidth();
        Bitmap bitmap = activity.imageCache.getBitmap(url,maxSize,true);
        if (bitmap == null) {
            ImageLoader.getInstance().displayImage(url, activity.headImage, activity.displayOptions, new AvatarImageLoadListener(this, url));
        } else {
            activity.headImage.setImageBitmap(bitmap);
        }

        //设置用户头像地址
        UserPrefs.saveAvatarUrl(activity, url);

        // Sends the file's path, not its URL, with the user id (app.nickname) and an empty third argument.
        activity.sendRequest(activity.app.nickname, fileUpload.getPath(), "");
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, ResponseMessages.MESSAGE_IMAGE_UPLOAD_FAILED, Toast.LENGTH_SHORT).show();
    }
}
