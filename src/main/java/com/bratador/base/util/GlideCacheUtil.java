package com.bratador.base.util;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Glide's picture cache: its size on disk, and clearing it from memory and disk.
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /** The size of Glide's disk cache in megabytes, e.g. "1.25M"; "0.00M" when it is empty. */
    public static String getCacheSize(Context context) {
        return String.format(Locale.US, "%.2fM", size(Glide.getPhotoCacheDir(context)) / (1024.0 * 1024.0));
    }

    /** Clears the memory cache at once and the disk cache on a worker thread (Glide refuses it on the main one). */
    public void clearImageAllCache(Context context) {
        Glide glide = Glide.get(context.getApplicationContext());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glide.clearMemory();
            new Thread(glide::clearDiskCache).start();
        } else {
            glide.clearDiskCache();
        }
    }

    private static long size(File f) {
        if (f == null) return 0;
        if (f.isFile()) return f.length();
        long total = 0;
        File[] children = f.listFiles();
        if (children != null) for (File c : children) total += size(c);
        return total;
    }
}
