/*
 * Blurs a bitmap with RenderScript's built-in blur through one shared instance. Each call scales
 * the source to the requested size, blurs into a copy of that scaled image, and destroys every
 * RenderScript object it created before returning the copy.
 */
package com.bratador.base.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBitmapUtil {
    private BlurBitmapUtil(){

    }

    private static BlurBitmapUtil instance = null;
    /**
     * The instance is created on the first call, and the check is repeated under the class lock so
     * two racing threads do not both construct one.
     */
    public static BlurBitmapUtil instance(){
        if(instance == null) {
            synchronized (BlurBitmapUtil.class) {
                if(instance == null) {
                    instance = new BlurBitmapUtil();
                }
            }
        }
        return instance;
    }

    public Bitmap blurBitmap(Context context, Bitmap bitmap, float radius, int width, int height) {
        // Scaling comes before the blur, so the radius acts on pixels at the target size, not the
        // source size.
        Bitmap outBit = Bitmap.createScaledBitmap(bitmap, width, height, false);

        // The output starts as a copy of the scaled image and is overwritten by copyTo below.
        Bitmap outputBitmap = Bitmap.createBitmap(outBit);
        final RenderScript rs = RenderScript.create(context);
        final ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation input = Allocation.createFromBitmap(rs, outBit);
        Allocation out = Allocation.createFromBitmap(rs, outputBitmap);
        // The radius is set only on API 17 and above, and setRadius accepts values above 0 up to
        // 25.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            scriptIntrinsicBlur.setRadius(radius);
        }
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(out);
        out.copyTo(outputBitmap);
        input.destroy();
        out.destroy();
        scriptIntrinsicBlur.destroy();
        rs.destroy();
        return outputBitmap;
    }

}
