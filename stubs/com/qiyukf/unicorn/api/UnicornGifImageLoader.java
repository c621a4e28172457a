// Part of the stand-in for the Qiyu customer-service SDK (com.qiyukf), not served by any registry.
package com.qiyukf.unicorn.api;

import android.widget.ImageView;

/** The app's loader of animated pictures into the session's views. */
public interface UnicornGifImageLoader {
    void loadGifImage(String url, ImageView imageView, String path);
}
