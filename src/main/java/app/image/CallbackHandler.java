/*
 * A Handler that passes a finished image to an ImageCallback on the thread whose Looper it was
 * created on, together with the URL given at construction.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler
{

    CallbackHandler(ImageLoader imageLoader, ImageLoader.ImageCallback callback, String url)
    {
        super();
        this.imageLoader = imageLoader;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Every message is handled as a Drawable result, whatever its code, and a null obj reaches
        // the callback as null.
        callback.onImageLoaded((Drawable)message.obj, url);
    }

    final ImageLoader imageLoader;
    private final ImageLoader.ImageCallback callback;
    private final String url;
}
