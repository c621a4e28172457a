/*
 * Wraps Glide to load a URL into an ImageView, either plainly, with a fallback drawable, or
 * circle-cropped, and converts dp to px. Load exceptions are caught inside each call, so callers
 * never see them. The overloads with a default picture or a radius have empty bodies and load
 * nothing.
 */
package com.bratador.base.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Description：一个通用的图片加载的类
 *
 */

public class ImageLoader {
    /***
     * 普通加载图片
     * @param context
     * @param imageView
     * @param url
     * @param default_picture
     */
    public static void get(Context context, ImageView imageView, String url, int default_picture) {
        try {
            // The same drawable is shown while the image loads and again if the load fails.
            Glide.with(context).load(url)
                    .placeholder(default_picture)
                    .error(default_picture)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 普通加载图片
     * @param context
     * @param imageView
     * @param url
     */
    public static void get(Context context, ImageView imageView, String url) {
        // Exceptions are swallowed without any trace here, unlike the overload above, which prints
        // them.
        try {
            Glide.with(context).load(url).into(imageView);
        } catch (Exception e) {

        }
    }

    private int imageWidthSize;//每张图片在瀑布流里占的大小
    private int imageHeightSize;//每张图在瀑布流里占的大小

    /**
     * Splits the screen width evenly across the columns; columnNum must be nonzero. Example: 1080
     * px and 3 columns give cells 360 px wide and 540 px tall (1.5 ratio), and integer division
     * drops any remainder.
     */
    private void setColumnNumber(Context context, int columnNum) {
        WindowManager wm1 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics1 = new DisplayMetrics();
        wm1.getDefaultDisplay().getMetrics(metrics1);
        imageWidthSize = metrics1.widthPixels / columnNum;
        imageHeightSize = (int) (imageWidthSize * 1.5);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * imageView to circle 圆形加载图片
     * @param context
     * @param imageView
     * @param url
     */
    public static void getCircle(Context context, ImageView imageView, String url) {

        try {
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {

        }
    }

    /**
     * 空实现，不加载图片
     */
    public static void getCircle(Context context, ImageView imageView, String url, int defaultPicture) {

    }

    /**
     * 空实现，不加载图片
     */
    public static void getRound(Context context, ImageView imageView, String url, int radius, int margin) {
    }
}
