package com.bratador.base.application;

import android.content.Context;

import java.lang.ref.WeakReference;

public class MyApplication {
    /**
     * A weak reference, so this holder does not keep the context alive.
     */
    public static WeakReference<Context> mContext ;

    public static void setContext(Context context) {
        mContext = new WeakReference<>(context);
    }

    /**
     * Calling this before setContext throws, and it returns null once the context has been
     * collected.
     */
    public static Context getContext() {
        return mContext.get();
    }

}
