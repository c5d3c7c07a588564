/*
 * Loads images by URL through three layers: a URL-keyed map of soft references, a file cache named
 * after the URL's last path segment, and a network download on a thread pool. The show methods
 * deliver a found image through an ImageViewHandler message. On a miss they queue a download
 * worker that saves the file and posts the Drawable back through that same handler. loadImage
 * returns a found image directly and reports downloads through an ImageCallback. One shared
 * instance owns the map and the executor.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader
{

    private ImageLoader() {
        memoryCache = new Hashtable<String, CachedDrawable>();
        referenceQueue = new ReferenceQueue<Drawable>();
        taskQueue = new LinkedBlockingQueue();
        // Core size is 1 and the queue is an unbounded LinkedBlockingQueue. A ThreadPoolExecutor
        // only grows past its core size when the queue rejects a task, which never happens here,
        // so downloads run one at a time on a single thread and the maximum of 50 is never
        // reached.
        executor = new ThreadPoolExecutor(1, 50, 180L, TimeUnit.SECONDS, taskQueue);
    }

    public static ImageLoader getInstance()
    {
        // The instance is created lazily on the first call.
        if(instance == null)
            instance = new ImageLoader();
        return instance;
    }

    public void notifyImageReady(Drawable drawable, String url)
    {
    }

    private Drawable getCachedDrawable(String url, Context context)
    {

        // Returns null when the URL has no entry or when the GC has cleared the soft reference,
        // which sends callers on to the file cache.
        if (memoryCache.containsKey(url)) {
            return memoryCache.get(url).get();
        }
        else {
            return null;
        }

    }

    private void removeClearedEntries()
    {
        CachedDrawable ref;
        // The GC enqueues each CachedDrawable whose Drawable it collected; its stored url
        // identifies the map key to remove.
        while((ref = (CachedDrawable)referenceQueue.poll()) != null)
            memoryCache.remove(ref.url);
    }

    public void clearCache()
    {
        removeClearedEntries();
        memoryCache.clear();
        // System.gc only asks the VM to collect; it does not guarantee that memory is freed.
        System.gc();
        System.runFinalization();
    }

    /**
     * Returns a Drawable at once on a map or file hit. On a miss it returns null and later calls
     * imageCallback on this thread with the downloaded Drawable, or null if the download failed. A
     * Handler built without a Looper throws, so the calling thread needs one.
     */
    public Drawable loadImage(Context context, String url, ImageCallback imageCallback)
    {
        if(url == null)
            return null;
        Drawable drawable = getCachedDrawable(url, context);
        if(drawable != null)
            return drawable;
        PrintLog.logInfo("load pic from !!!");
        if(url == null || url.equals(""))
            return null;
        String fileName = "";
        if(url != null && url.length() != 0)
            fileName = url.substring(url.lastIndexOf("/") + 1);
        File cacheFile;
        // Uses cacheDir on external storage when it is mounted, creating the folder first;
        // otherwise it uses the app's internal cache directory.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            ensureDirectory(cacheDir);
            cacheFile = new File(cacheDir, fileName);
        } else
        {
            cacheFile = new File(context.getCacheDir(), fileName);
        }
        // A file already on disk is decoded straight away without any network request.
        if(cacheFile.exists() || cacheFile.isDirectory())
        {
            PrintLog.logInfo("!!!!!!!!file: " + cacheFile.getPath());
            Drawable fileDrawable = Drawable.createFromPath(cacheFile.toString());
            notifyImageReady(fileDrawable, url);
            return fileDrawable;
        }
        // Created here so that the callback runs on the calling thread, not on the executor
        // thread.
        CallbackHandler callbackHandler = new CallbackHandler(this, imageCallback, url);
        executor.execute(new ImageDownloadWorker(this, context, url, cacheFile, callbackHandler));
        return null;
    }

    /**
     * Always queues a download, even when the file already exists, which overwrites it. It always
     * returns null and delivers the image through imageCallback.
     */
    public Drawable prefetchImage(Context context, String url, ImageCallback imageCallback)
    {
        File cacheFile;
        if(url == null || url.equals(""))
            return null;
        String fileName = "";
        if(url != null && url.length() != 0)
            fileName = url.substring(url.lastIndexOf("/") + 1);
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            ensureDirectory(cacheDir);
            cacheFile = new File(cacheDir, fileName);
        } else
        {
            cacheFile = new File(context.getCacheDir(), fileName);
        }
        DrawableHandler drawableHandler = new DrawableHandler(this, imageCallback, url);
        executor.execute(new ImageDownloadWorker(this, context, url, cacheFile, drawableHandler));
        return null;
    }

    public void showImage(Context context, String url, ImageView imageView, int defaultId)
    {
        Handler handler = new ImageViewHandler(this, imageView);
        // The placeholder is shown right away. Every path below, including a map hit, sets the
        // real image through a handler message, so it appears after this method returns.
        imageView.setImageResource(defaultId);
        if(url != null)
        {
            Drawable drawable = getCachedDrawable(url, context);
            if(drawable != null)
            {
                Message message = handler.obtainMessage(0, drawable);
                handler.sendMessage(message);
            } else
            {
                PrintLog.logInfo("load pic from !!!");
                if(url == null || url.equals(""))
                    return;
                String fileName = "";
                if(url != null && url.length() != 0)
                {
                    // 以最后一个 "/" 后的部分作为文件名
                    fileName = url.substring(url.lastIndexOf("/") + 1);
                    PrintLog.logInfo("fileName = " + fileName);
                }
                File cacheFile;
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    ensureDirectory(cacheDir);
                    cacheFile = new File(cacheDir, fileName);
                } else
                {
                    cacheFile = new File(context.getCacheDir(), fileName);
                }
                if(cacheFile.exists() || cacheFile.isDirectory())
                {
                    PrintLog.logInfo("!!!!!!!!file: " + cacheFile.getPath());
                    Drawable fileDrawable = Drawable.createFromPath(cacheFile.toString());
                    notifyImageReady(fileDrawable, url);
                    Message fileMessage = handler.obtainMessage(0, fileDrawable);
                    handler.sendMessage(fileMessage);
                } else
                {
                    // ImageViewHandler receives the downloaded Drawable, or null if the download
                    // failed.
                    executor.execute(new ImageDownloadWorker(this, context, url, cacheFile, handler));
                    return;
                }
            }
        }
    }

    /**
     * Works like showImage, except that no placeholder is set, so the view keeps its previous
     * image until the result arrives. Misses are queued as ImageDownloadTask.
     */
    public void showImageWithHandler(Context context, String url, ImageView imageView, int defaultId)
    {
        Handler handler = new ImageViewHandler(this, imageView);
        if(url != null)
        {
            Drawable drawable = getCachedDrawable(url, context);
            if(drawable != null)
            {
                Message message = handler.obtainMessage(0, drawable);
                handler.sendMessage(message);
            } else
            {
                PrintLog.logInfo("load pic from !!!");
                if(url == null || url.equals(""))
                    return;
                String fileName = "";
                if(url != null && url.length() != 0)
                    fileName = url.substring(url.lastIndexOf("/") + 1);
                File cacheFile;
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    ensureDirectory(cacheDir);
                    cacheFile = new File(cacheDir, fileName);
                } else
                {
                    cacheFile = new File(context.getCacheDir(), fileName);
                }
                if(cacheFile.exists() || cacheFile.isDirectory())
                {
                    Drawable fileDrawable = Drawable.createFromPath(cacheFile.toString());
                    notifyImageReady(fileDrawable, url);
                    Message fileMessage = handler.obtainMessage(0, fileDrawable);
                    handler.sendMessage(fileMessage);
                } else
                {
                    executor.execute(new ImageDownloadTask(this, context, url, cacheFile, handler));
                    return;
                }
            }
        }
    }

    /**
     * On a file hit, decodes the file with BitmapFactory and wraps it in a BitmapDrawable instead
     * of using Drawable.createFromPath. Downloads still go through downloadImage.
     */
    public void showBitmap(Context context, String url, ImageView imageView, int defaultId)
    {
        Handler handler = new ImageViewHandler(this, imageView);
        if(url != null)
        {
            Drawable drawable = getCachedDrawable(url, context);
            if(drawable != null)
            {
                Message message = handler.obtainMessage(0, drawable);
                handler.sendMessage(message);
            } else
            {
                PrintLog.logInfo("load pic from !!!");
                if(url == null || url.equals(""))
                    return;
                String fileName = "";
                if(url != null && url.length() != 0)
                {
                    fileName = url.substring(url.lastIndexOf("/") + 1);
                    PrintLog.logInfo("fileName = " + fileName);
                }
                File cacheFile;
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    ensureDirectory(cacheDir);
                    cacheFile = new File(cacheDir, fileName);
                } else
                {
                    cacheFile = new File(context.getCacheDir(), fileName);
                }
                if(cacheFile.exists() || cacheFile.isDirectory())
                {
                    Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.toString());
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                    notifyImageReady(bitmapDrawable, url);
                    Message fileMessage = handler.obtainMessage(0, bitmapDrawable);
                    handler.sendMessage(fileMessage);
                } else
                {
                    executor.execute(new ImageDownloadTask(this, context, url, cacheFile, handler));
                    return;
                }
            }
        }
    }

    /**
     * Copies the stream one byte at a time into file, then decodes the file. The URL is first
     * passed through config.ApiUrls.route. On any exception the partly written file is deleted, so
     * the file-cache check will not find a truncated image, and null is returned.
     */
    public static Drawable downloadImage(Context context, String url, File file)
    {
        Drawable drawable = null;
        try {
            FileOutputStream out = new FileOutputStream(file);
            InputStream in = (new URL(config.ApiUrls.route(url))).openStream();
            for(int read = in.read(); read != -1; read = in.read())
                out.write(read);

            out.close();
            in.close();
            drawable = Drawable.createFromPath(file.toString());
            return drawable;
        } catch (Exception e) {
            file.delete();
        }
        return drawable;
    }

    /**
     * mkdirs also creates any missing parent folders.
     */
    public static void ensureDirectory(String path)
    {
        File file = new File(path);
        if(!file.exists())
            file.mkdirs();
    }

    private static ImageLoader instance;
    /**
     * Keyed by URL. Values are soft references that the GC may clear when memory runs low.
     */
    private Hashtable<String, CachedDrawable> memoryCache;
    private ReferenceQueue<Drawable> referenceQueue;
    public static final String cacheDir;
    private BlockingQueue taskQueue;
    private ThreadPoolExecutor executor;

    static
    {
        instance = null;
        // Computed once when the class loads, from the external storage root. The trailing "/"
        // keeps the path joinable.
        cacheDir = Environment.getExternalStorageDirectory().toString() + "/SmallPay_Guang/IMG/";
    }

    /**
     * Keeps the url beside the reference because, once the Drawable is collected, the reference
     * alone cannot tell which map key to remove.
     */
    private class CachedDrawable extends SoftReference<Drawable> {

        private String url = "";

        public CachedDrawable(Drawable drawable, ReferenceQueue<Drawable> queue, String url) {
            super(drawable, queue);
            this.url = url;
        }
    }

    /**
     * Implemented by callers of loadImage and prefetchImage. drawable is null when a download
     * fails.
     */
    public static interface ImageCallback
    {

        public abstract void onImageLoaded(Drawable drawable, String url);
    }
}
