package com.bratador.base.progress;

import android.content.Context;

/**
 * dp 与像素换算
 */
class Helper {

    static int dpToPixel(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
