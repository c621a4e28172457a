package com.bratador.mine.picture;

import android.content.Context;

import java.io.File;

/**
 * Where picture files are kept.
 */
public final class PictureFileUtils {
    private PictureFileUtils() {
    }

    /** The app's picture cache folder, made when missing. */
    public static String getDiskCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "picture");
        dir.mkdirs();
        return dir.getPath();
    }
}
