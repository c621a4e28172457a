/*
 * Network interceptor that adds a gzip Accept-Encoding header to every request and, when the
 * bridge supplies a token, an Authorization header holding that raw token.
 */
package com.bratador.network

import okhttp3.Interceptor
import okhttp3.Response

internal class DefaultNetworkInterceptor(private val configBridge: INetworkConfigBridge) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request()
            .newBuilder()
        builder.addHeader("Accept-Encoding", "gzip")
        val token: String? = configBridge.injectToken()
        // The token is fetched on every request, so a changed token applies from the next call; a
        // null or empty one sends no Authorization header.
        if (!token.isNullOrEmpty()) {
            builder.addHeader("Authorization", token)
        }
        val request = builder.build()
        return chain.proceed(request)
    }
}
