/*
 * Receives the result of an image upload for the comment being written. Failure shows a short
 * toast; success parses the reply and adds the image to the activity's selection.
 */
package com.solsadex.activity;

import android.widget.Toast;

import model.FileUpload;
import app.api.JsonParser;
import com.solsadex.upyun.ImageUploadTask;

class CommentUploadCallback implements ImageUploadTask.UploadCallback {
    @Override
    public void onFailure() {
        Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String result) {
        FileUpload fileUpload = JsonParser.parseFileUpload(result);
        // Added to selectedImages before the image is shown by its id.
        activity.selectedImages.add(fileUpload);
        CommentWriteAct.showUploadedImage(activity, fileUpload.getImageId());
    }

    final CommentWriteAct activity;

    CommentUploadCallback(CommentWriteAct commentwriteact) {
        activity = commentwriteact;
    }
}
