/*
 * Loads an image URL into an ImageView with Glide. The image can be shaped with four rounded
 * corners, top-only corners or a circle, and can also be blurred. Each chosen shape and the blur
 * become RequestOptions entries in a list, and every entry is applied in order to one request.
 * Nothing loads when the view is null or when no live Activity backs its context.
 */
package com.bratador.base.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bratador.base.R;

import java.util.ArrayList;
import java.util.List;

public class GlideUtil {

    public static final String TAG = "GlideUtil";

    public static final int ROUND = 1;
    public static final int TO_ROUND = 2;//上圆角
    public static final int RECT = 3;
    public static final int CIRCLE = 4;

    public static void loadImage(String url, int cornerRadius, int type, int width, int height, ImageView imageView, boolean isBlur){

        boolean isDestory = imageView == null || isActivityDestory(imageView.getContext());
        if(isDestory){
            return;
        }
        // A zero size means the view's current size is used, and that is itself 0 before layout.
        if(width == 0) {
            width = imageView.getWidth();
        }
        if(height == 0) {
            height = imageView.getHeight();
        }
        List<RequestOptions> requestOptionList = new ArrayList<>();
        Transformation<Bitmap> shape = null;

        // RECT, and any value that matches none of the constants, adds no options and leaves shape
        // null.
        switch (type){
            case RECT:
                break;
            case ROUND:
                CenterCropRoundCornerTransform transform = new CenterCropRoundCornerTransform(height, width, cornerRadius);//图片会铺满imageView同时缩放而且不拉伸
                // All four corner flags are set here; TO_ROUND below sets true, true, false, false
                // for top corners only.
                transform.setNeedCorner(true, true, true, true);
                shape = transform;
                RequestOptions tmpOptions = new RequestOptions().placeholder(R.color.common_transparent_color).transform(transform);
                requestOptionList.add(tmpOptions);
                break;
            case TO_ROUND:
                CenterCropRoundCornerTransform transformR = new CenterCropRoundCornerTransform(height, width, cornerRadius);//图片会铺满imageView同时缩放而且不拉伸
                transformR.setNeedCorner(true, true, false, false);
                shape = transformR;
                RequestOptions tmpOptions1 = new RequestOptions().placeholder(R.color.common_transparent_color).transform(transformR);
                requestOptionList.add(tmpOptions1);
                break;
            case CIRCLE:
                RequestOptions tmpOptions2 = new RequestOptions();
                tmpOptions2.circleCrop();
                // shape is kept separately so the blur options can repeat the circle crop.
                shape = new CircleCrop();
                requestOptionList.add(tmpOptions2);
                break;
        }
        if(isBlur) {
            // Added after the shape options and carries the shape too, so the blur is applied last.
            RequestOptions multi = shape == null
                    ? RequestOptions.bitmapTransform(new MultiTransformation<>(new GlideBlurTransform()))
                    : RequestOptions.bitmapTransform(new MultiTransformation<>(shape, new GlideBlurTransform()));
            requestOptionList.add(multi);
        }
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView).load(url);
        // The options are applied in list order, so settings in later entries override those in
        // earlier ones.
        for(int i = 0; i < requestOptionList.size(); ++i){
            requestBuilder.apply(requestOptionList.get(i));
        }
        requestBuilder.into(imageView);

    }

    /**
     * Walks from the given context through each wrapper's base context. It returns false at the
     * first Activity that is not yet destroyed. It returns true for null, for a chain with no
     * Activity, and when every Activity found is destroyed. For example, a view inside a live
     * Activity gives false at the first step.
     */
    public static boolean isActivityDestory(Context context){
        if(context != null){
            // 沿着 ContextWrapper 链查找仍存活的 Activity
            while(context instanceof ContextWrapper){
                if(context instanceof Activity){
                    Activity activity = (Activity) context;
                    if(!activity.isDestroyed()){
                        return false;
                    }
                }
                // The loop ends at the first base context that is not a ContextWrapper.
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return true;
    }


}
