/*
 * Lets the app give NetworkManager its environment, token and extra interceptors; both interceptor
 * lists default to empty.
 */
package com.bratador.network

import okhttp3.Interceptor

interface INetworkConfigBridge {
    /**
     * app独立域名
     */
    fun injectNetEnv(): NetworkEnv
    /**
     * 业务网络Token
     */
    fun injectToken(): String

    /**
     * 自定义网络拦截器
     */
    fun addInterceptors(): List<Interceptor> = emptyList()
    /**
     * These are installed ahead of the built-in default network interceptor.
     */
    fun addNetworkInterceptors(): List<Interceptor> = emptyList()
}
