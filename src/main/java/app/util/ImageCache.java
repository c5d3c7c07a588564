/*
 * Caches bitmaps as files named by the lowercase hex MD5 of their URL. `saveBitmap` writes a JPEG
 * at quality 100 into a folder named after the package at the root of external storage. When
 * external storage isn't mounted, it writes to the app's internal cache dir instead. It may first
 * empty the external folder when free space is low. `loadBitmap` reads only from the external
 * folder and resets the file's modification time on each hit.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class ImageCache {

    private static final long BYTE = 1;
    private static final long KILOBYTE = 1024 * BYTE;
    private static final long MEGABYTE = 1024 * KILOBYTE;
    /**
     * 20 MB; below this much free external space, the whole cache folder is emptied before
     * writing.
     */
    private static final long MIN_FREE_SPACE = MEGABYTE * 20L;
    private static final long MAX_SIZE = Long.MAX_VALUE;

    private static final String TAG = ImageCache.class.getSimpleName();

    public static boolean saveBitmap(Context ctx, Bitmap bitmap, String url) {
        // Rejects null or empty input before hashing, so `md5` never sees an empty string from
        // here.
        if (bitmap == null || url == null || "".equals(url)) {
            return false;
        }

        String cacheDir;
        String urlHash = hashKey(url);
        File outputFile;

        if (!isExternalStorageMounted()) {
            outputFile = new File(ctx.getCacheDir(), urlHash);
        } else {
            cacheDir = getExternalCacheDir(ctx);
            outputFile = new File(cacheDir, urlHash);

            // The file path is built first, but nothing is written unless the folder exists or can
            // be created.
            if (!ensureDirectory(cacheDir)) {
                return false;
            }

            File dir = new File(cacheDir);
            long maxSize = MAX_SIZE;
            if (maxSize < countFiles(dir)) {
                clearDirectory(dir);
            }

            int size = getAvailableExternalBytes();

            if (MIN_FREE_SPACE > size) {
                // Clears every entry, not just old ones, so one low-space save empties the whole
                // cache.
                clearDirectory(dir);
            }
        }

        OutputStream outstream = null;
        try {
            outstream = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
            outstream.flush();
        } catch (Throwable th) {
            Logger.errorWithThrowable(TAG, th.getMessage(), th);
        } finally {
            closeStream(outstream);
        }

        // Returns true once a write was attempted; a failed open or compress is only logged.
        return true;
    }

    public static Bitmap loadBitmap(String url, Context ctx) {
        Bitmap bitmap = null;

        try {
            // With external storage unmounted this returns null, even if `saveBitmap` stored the
            // image in the internal cache.
            if (isExternalStorageMounted() && url != null && !"".equals(url)) {
                String fileName = buildCachePath(url, ctx);
                if (fileExists(fileName)) {
                    // Sets the modification time to now before decoding.
                    touchFile(fileName);
                    bitmap = BitmapFactory.decodeFile(fileName);
                }
            }
        } catch (Throwable th) {
            Logger.errorWithThrowable(TAG, th.getMessage(), th);
        }

        return bitmap;
    }

    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return (state.equals(Environment.MEDIA_MOUNTED));
    }

    public static String getExternalCacheDir(Context ctx) {
        String packageAndCache = ctx.getPackageName();
        // This searches the literal text "//.", not a dot. When it is absent, -1 + 1 keeps the
        // whole name: "/sdcard" + "/" + "com.ex.app" gives "/sdcard/com.ex.app".
        int lastDotIndex = ctx.getPackageName().lastIndexOf("//.");
        String cache = packageAndCache.substring(lastDotIndex + 1);
        return Environment.getExternalStorageDirectory().getPath() + "/" + cache;
    }

    private static int getAvailableExternalBytes() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Free bytes are block size times available blocks, e.g. 4096 × 5120 = 20971520, exactly
        // 20 MB.
        double bytesAvailable = (double) stat.getBlockSize() * (double) stat.getAvailableBlocks();
        return ((int) bytesAvailable);
    }

    private static String hashKey(String key) {
        return md5(key);
    }

    private static String md5(String toMd5) {
        // Stays null for empty input or when hashing throws, since errors are swallowed.
        String ret = null;

        try {
            if (!"".equals(toMd5)) {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(toMd5.getBytes("UTF-8"));
                ret = toHex(digest.digest());
            }
        } catch (Throwable ignored) {
        }

        return ret;
    }

    private static String toHex(byte[] hash) {
        StringBuffer buf = new StringBuffer(hash.length * 2);
        for (int i = 0; i < hash.length; i++) {
            // Masking before the shift drops sign extension: byte 0xAB (-85) & 0xF0 is 0xA0, which
            // shifted gives 10 and is written 'a'; the low nibble gives 'b'.
            buf.append(Character.forDigit((hash[i] & 0xF0) >> 4, 16));
            buf.append(Character.forDigit(hash[i] & 0x0F, 16));
        }
        return buf.toString();
    }

    private static String buildCachePath(String url, Context ctx) throws Throwable {
        String hash = hashKey(url);
        // same location that saveBitmap writes to
        return new File(getExternalCacheDir(ctx), hash).getPath();
    }

    private static boolean ensureDirectory(String dirPath) {

        File dir = new File(dirPath);

        // Returns whether the directory exists afterwards, so a failed mkdirs gives false.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir.exists();
    }

    private static boolean fileExists(String pathToFile) {
        File file = new File(pathToFile);
        return file.exists();
    }

    private static void touchFile(String pathToFile) {
        File file = new File(pathToFile);
        file.setLastModified(System.currentTimeMillis());
    }

    private static long countFiles(File directory) {
        long count = 0;

        if (directory.exists() && directory.isDirectory()) {
            // Counts direct entries only, subfolders included.
            count = directory.list().length;
        }

        return count;
    }

    private static void clearDirectory(File dir) {

        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();

            for (File file : files) {
                // File.delete removes only files and empty folders; failures are ignored.
                file.delete();
            }
        }
    }

    public static void closeStream(OutputStream os) {
        try {
            // Accepts null, and a failing close is logged rather than thrown, so callers can use
            // this in finally blocks.
            if (os != null) {
                os.close();
            }
        } catch (Throwable t) {
            Logger.errorWithThrowable(TAG, t.getMessage(), t);
        }
    }

}
