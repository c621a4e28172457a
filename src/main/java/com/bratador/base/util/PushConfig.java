/*
 * Static push initialization hook that receives the Application instance.
 */
package com.bratador.base.util;

import android.app.Application;

public class PushConfig {

    public static void initPush(Application application){
    }
}
