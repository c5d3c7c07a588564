/*
 * Delivers a downloaded Drawable to one ImageView on the thread that built the handler. The
 * no-argument Handler constructor binds to that thread's Looper, so the handler must be created on
 * a Looper thread, normally the UI thread, and handleMessage then runs there.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageViewHandler extends Handler
{

    ImageViewHandler(ImageLoader imageLoader, ImageView imageView)
    {
        super();
        this.imageLoader = imageLoader;
        this.imageView = imageView;
    }

    @Override
    public void handleMessage(Message message)
    {
        // A failed download sends null; the view then keeps what it shows.
        Drawable drawable = (Drawable)message.obj;
        if(drawable != null)
            imageView.setImageDrawable(drawable);
    }

    final ImageLoader imageLoader;
    private final ImageView imageView;
}
