/*
 * A Glide bitmap transformation that blurs each image at a fixed radius of 25, using the shared
 * blur helper and the application context. Its disk cache key is built from a constant ID string.
 */
package com.bratador.base.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bratador.base.application.MyApplication;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class GlideBlurTransform extends BitmapTransformation {
    private static final int BLUR_RADIUS = 25;
    private static final String ID = "com.bratador.base.glide.GlideBlurTransform." + BLUR_RADIUS;
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The pool is not used; the result is a new bitmap of outWidth by outHeight.
        Bitmap bitmap = BlurBitmapUtil.instance().blurBitmap(MyApplication.getContext(), toTransform, BLUR_RADIUS, outWidth, outHeight);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

}
