/*
 * Prepares an image file on the worker thread, posts it with ApiClient.postMultipart, deletes the
 * temporary file and hands the response to UploadCallback on the UI thread. prepareFile is the
 * step subclasses replace. When it returns null, doInBackground returns null, and onPostExecute
 * turns that into onFailure.
 */
package com.solsadex.upyun;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;

import app.api.ApiClient;
import app.api.JsonParser;

/**
 * 上传图片到图片服务器：execute(图片文件或路径, 图片名)。
 * 图片先按给定宽高缩小，存为图片名的文件，再以 multipart 字段 fup 提交到上传地址；
 * 服务器返回 {"state":"0","data":{"fileId":…,"fileUrl":…}} 时把这段 JSON 交给 onSuccess，否则 onFailure。
 */
public class ImageUploadTask extends AsyncTask<Object, Void, String> {

    /** 上传地址（同 ApiClient.uploadImageUrl）；postMultipart 连接前经 ApiUrls.route 转到设置的服务器 */
    static final String UPLOAD_URL = "http://files.example/upload.htm?";

    public interface UploadCallback {
        void onSuccess(String result);

        void onFailure();
    }

    protected final Activity activity;
    private final UploadCallback callback;
    private final String width;
    private final String height;

    public ImageUploadTask(Activity activity, String width, String height, UploadCallback callback) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Object... params) {
        File file = prepareFile(params[0], (String) params[1]);
        if (file == null) {
            return null;
        }
        String result = ApiClient.postMultipart(file, UPLOAD_URL);
        // The temporary file is deleted after the upload whatever the response was.
        file.delete();
        return result;
    }

    /**
     * 按 2 的幂缩小，宽高都不小于给定尺寸，存到缓存目录；不是图片时返回 null
     */
    protected File prepareFile(Object source, String imageName) {
        // Accepts a File, or any other object whose String.valueOf is the path.
        String path = source instanceof File ? ((File) source).getPath() : String.valueOf(source);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size, without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded leaves outWidth at 0 or below.
        if (options.outWidth <= 0) {
            return null;
        }
        // width and height must be decimal integer strings.
        int targetWidth = Integer.parseInt(width);
        int targetHeight = Integer.parseInt(height);
        int sample = 1;
        // For example, a 4000x3000 picture with a target of 800x600 goes through sample 2
        // (2000x1500) and sample 4 (1000x750), then stops because 500 is below 800, so it is
        // decoded at 1000x750.
        while (options.outWidth / (sample * 2) >= targetWidth && options.outHeight / (sample * 2) >= targetHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        return new File(ApiClient.saveBitmap(bitmap, new File(activity.getCacheDir(), imageName).getPath()));
    }

    @Override
    protected void onPostExecute(String result) {
        // Only a non-null response whose state field is "0" counts as success.
        if (result != null && "0".equals(JsonParser.extractField(result, "state"))) {
            callback.onSuccess(result);
        } else {
            callback.onFailure();
        }
    }
}
