// Part of the stand-in for the Qiyu customer-service SDK (com.qiyukf), not served by any registry.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** The app's image loader, which the SDK uses for the pictures of a session. */
public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
