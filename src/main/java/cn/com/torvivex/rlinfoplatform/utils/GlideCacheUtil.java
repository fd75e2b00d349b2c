/*
 * Reports and clears Glide's image caches. getCacheSize totals the file sizes under Glide's
 * default disk-cache folder inside the app's cache directory and formats the byte count with
 * CommonUtils.setSize. clearImageAllCache empties the memory cache on the main thread and the disk
 * cache off the main thread.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * Glide图片缓存的大小查询与清理
 */
public class GlideCacheUtil {

    private static GlideCacheUtil instance;

    public static GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    private File getCacheDir(Context context) {
        // Only this default folder is measured.
        return new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
    }

    /**
     * 清除内存缓存和磁盘缓存；磁盘缓存只能在子线程清除
     */
    public void clearImageAllCache(final Context context) {
        // The application context is used so the background thread holds no reference to the
        // caller's activity.
        final Context appContext = context.getApplicationContext();
        // Glide requires clearMemory on the main thread and clearDiskCache on a background thread.
        // When this is called off the main thread, only the disk cache is cleared.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(appContext).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(appContext).clearDiskCache();
        }
    }

    /**
     * 磁盘缓存大小文字，如 "1.5MB"
     */
    public String getCacheSize(Context context) {
        return CommonUtils.setSize((int) getFolderSize(getCacheDir(context)));
    }

    private long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or a missing folder; file.length() then gives
        // that file's size, or 0 if it does not exist.
        if (files == null) {
            return file.length();
        }
        for (File child : files) {
            // Subfolders are summed recursively, so nested cache files are counted.
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }
}
