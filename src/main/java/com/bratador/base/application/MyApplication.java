package com.bratador.base.application;

import android.content.Context;

import com.norrifen.sdk.blesdk.external.BlePresenter;

import java.lang.ref.WeakReference;

public class MyApplication {
    /**
     * A weak reference, so this holder does not keep the context alive.
     */
    public static WeakReference<Context> mContext ;
    /**
     * Set with mContext, for Kotlin callers (MyApplication.context); this one holds it strongly.
     */
    public static Context context;
    private static MyApplication instance;
    /**
     * The band's SDK, created at start; callers read it statically and through getInstance().
     */
    public static BlePresenter mBlePresenter;
    public static boolean netStatus;
    public static boolean realtime;
    public static boolean pageVisiable;
    public static boolean thirdConnect;
    public boolean forceUpdateBack;

    public static synchronized MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    public static void setContext(Context context) {
        mContext = new WeakReference<>(context);
        MyApplication.context = context;
    }

    /**
     * Calling this before setContext throws, and it returns null once the context has been
     * collected.
     */
    public static Context getContext() {
        return mContext.get();
    }

}
