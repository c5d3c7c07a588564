/*
 * A background Runnable that fetches url into the given file with ImageLoader.downloadImage,
 * reports to the loader, and then posts the result to the handler's thread, where
 * ImageViewHandler, CallbackHandler or DrawableHandler consume it.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.File;

class ImageDownloadWorker
    implements Runnable
{

    ImageDownloadWorker(ImageLoader imageLoader, Context context, String url, File file, Handler handler)
    {
        this.imageLoader = imageLoader;
        this.context = context;
        this.url = url;
        this.file = file;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        Drawable drawable = ImageLoader.downloadImage(context, url, file);
        imageLoader.notifyImageReady(drawable, url);
        // obj carries the Drawable, which is null if the download failed; what stays 0.
        Message message = handler.obtainMessage(0, drawable);
        handler.sendMessage(message);
    }

    final ImageLoader imageLoader;
    private final Context context;
    private final File file;
    private final Handler handler;
    private final String url;
}
