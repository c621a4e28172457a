package com.lanrovio.ycbtsdk.Utils;

import android.content.Context;

import c4.d_2;
import c4.e_2;

import d4.a_2;

import java.io.File;

import s4.b_2;

/**
 * Static holder for one file logger; until init runs the logger is null, so calling i first throws
 * a NullPointerException.
 */
public class YCFileLog {

    private static d_2 logger = null;

    public static void upload2Server(Context context){

    }

    private YCFileLog(){

    }

    public static void i(String data){
        logger.e(data);
    }

    /**
     * Logs go under the app's external cache directory in a "ycLog" folder.
     */
    public static void init(Context context){
        File file = new File(context.getExternalCacheDir(), "ycLog");
        logger = e_2.g(new q4.a_2.b_2(file.getPath())                // specify the directory to save logs
                .c(new t4.b_2())
                .b(new b_2(259_200_000))// 3 days in milliseconds
                .e(new a_2())
                .a()).y("YCBTLog").w(4).t();


    }
}
