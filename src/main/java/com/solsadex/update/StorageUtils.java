/*
 * Reports total and free bytes for the internal data partition and for external storage, using
 * StatFs block counts. The external figures are 0 when external storage is not mounted.
 */
package com.solsadex.update;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
	 
    /**
     * 获取内部存储器可用数
     * @return
     */
    @SuppressWarnings("deprecation")
	public static long getAvailableInternalSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Block size and count are held as long before multiplying, so the product does not
        // overflow int. For example, 1000000 free blocks of 4096 bytes give 4096000000 bytes.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
     
    /**
     * 获取内部存储器容量
     * @return
     */
    @SuppressWarnings("deprecation")
	public static long getTotalInternalSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }
     
    /**
     * 获取外部存储器可用数
     * @return
     */
    @SuppressWarnings("deprecation")
	public static long getAvailableExternalSize() {
        // Without mounted storage, StatFs is not queried and 0 is returned. A 0 here therefore
        // means either no mounted storage or no free space.
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return 0;
        }
    }
     
    /**
     * 获取外部存储器容量
     * @return
     */
    @SuppressWarnings("deprecation")
	public static long getTotalExternalSize() {
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } else {
            return 0;
        }
    }
     
    /**
     * 判断外部存储器是否挂载
     * @return true：外部存储器已挂载
     */
    public static boolean isExternalStorageMounted() {
        // Only the exact MEDIA_MOUNTED state counts, so a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
     
}
