/*
 * Holds the single Retrofit instance that service interfaces are created from. init resolves the
 * base URL from the bridge's environment, then builds the OkHttp client with the bridge's and the
 * default interceptors. It must run before getApi.
 */
package com.bratador.network

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NetworkManager {

    /**
     * Assigned only by init; calling getApi before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRetrofit: Retrofit

    private var BASE_URL_NEW = "https://api3.app.example"
    private var BASE_URL_H5 = "https://api3.app.example/h5/html"

    /**
     * 初始化操作
     */
    @JvmStatic
    fun init(configBridge: INetworkConfigBridge) {
        val env = configBridge.injectNetEnv()
        // UatEnv uses the "api.host" system property or the built-in test host, with "/h5/html"
        // appended for H5; TestEnv and ProdEnv keep the defaults above.
        when (env) {
            is NetworkEnv.UatEnv -> {
                // The "api.host" setting, where given, names the test server's host.
                val host = System.getProperty("api.host", "https://api3test.app.example")
                BASE_URL_NEW = host
                BASE_URL_H5 = "$host/h5/html"
            }
            else -> {

            }
        }
        val builder = OkHttpClient.Builder()
        val interceptors = arrayListOf<Interceptor>()
        // Order matters: OkHttp runs network interceptors in the order added, so the bridge's see
        // each request before the default adds its headers.
        interceptors.addAll(configBridge.addNetworkInterceptors() ?: emptyList())
        interceptors.add(DefaultNetworkInterceptor(configBridge))
        interceptors.forEach {
            builder.addNetworkInterceptor(it)
        }
        // Application interceptors run before all network interceptors, once per call instead of
        // once per network attempt.
        configBridge.addInterceptors()?.forEach {
            builder.addInterceptor(it)
        }
        mRetrofit =
            Retrofit.Builder().baseUrl(BASE_URL_NEW)
                .addConverterFactory(MoshiConverterFactory.create())
                .client(builder.build())
                .build()
    }

    /**
     * 获取具体业务服务接口
     */
    @JvmStatic
    fun <T> getApi(cls: Class<T>): T {
        // Each call builds a new service proxy on the shared Retrofit and client.
        return mRetrofit.create(cls)
    }
}
