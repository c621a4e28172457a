package com.bratador.base.comm.http;

import android.os.Handler;

import com.lzy.okgo.model.HttpParams;

/**
 * The last request that got a token-expired reply, resent by CommUtil once the token is refreshed.
 */
class COMM {
    static String url;
    static HttpParams paramsPost;
    static Handler handler;
    static int Code;
}
