/*
 * Gives each outgoing OkHttp request the stored token and, when a successful JSON reply reports a
 * token-expiry code, refreshes the token synchronously and resends the request once. Everything
 * except the refresh path runs under one class-wide lock, so calls are serialized and only one
 * refresh can run at a time. The body is inspected through a clone of the buffered source, so the
 * caller can still read it.
 */
package com.bratador.base.application

import com.bratador.account.IAccountService
import com.bratador.base.util.StartActivityUtil
import kotlin.jvm.Throws
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.Locale

class AutoRefreshTokenInterceptor : Interceptor {

    private val UTF8 = StandardCharsets.UTF_8

    @Throws(IOException::class, JSONException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        var request = chain.request()

        // Only the exact path is compared, so requests to the refresh path skip the lock and every
        // token check.
        if (request.url.toUrl().path.equals("/auth/refresh")) {
            return chain.proceed(request)
        }

        // The lock is held across the network call and any refresh, so every other request through
        // any instance waits for it.
        synchronized(AutoRefreshTokenInterceptor::class.java) {
            val token = IAccountService.impl.getToken()
            val authHeader = request.header("Authorization")


            // A header that differs from the stored token, for example after another call
            // refreshed it, is replaced and the request resent without inspecting the reply.
            if (authHeader != token) {
                request =
                    request.newBuilder().header("Authorization", token!!).build()
                return chain.proceed(request)
            }

            val response = chain.proceed(request)
            if (!response.isSuccessful) {
                return response
            }


            val responseBody = response.body
            // Expiry codes are only looked for in successful, textual replies; any other reply is
            // returned untouched.
            if (responseBody == null || !isPlaintext(responseBody.contentType())) {
                return response
            }

            val source = responseBody.source()
            source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
            var buffer = source.buffer

            val contentType = responseBody.contentType()
            val charset = getCharset(contentType)

            // Reading a clone leaves the buffer intact for whoever consumes the response.
            val responseBodyString =
                buffer.clone().readString(charset)

            // A body that is not a JSON object, such as an array, ends inspection and returns the
            // response as is.
            val jo = try {
                JSONObject(responseBodyString)
            } catch (e: JSONException) {
                return response
            }
            val errorCode = jo.opt("code")

            // "code" may be a string or a number. A missing key yields null, and a
            // non-numeric string throws NumberFormatException.
            val code = if (errorCode is String) errorCode.toInt() else errorCode

            // These codes mean the token has to be refreshed before retrying
            if (code == 99990401 || code == 9999403 || code == 9999407) {
                val tokenNew =
                    IAccountService.impl.refreshTokenWithSync()
                // A null refresh result opens the login screen and returns the original
                // expired-token reply.
                if (tokenNew == null) {
                    StartActivityUtil.startActivity("/mine/LoginActivity")
                    return response
                } else {
                    // The retry's reply is returned without checking its code again.
                    request =
                        request.newBuilder().header("Authorization", tokenNew).build()
                    return chain.proceed(request)
                }
            }
            return response

        }
    }

    private fun isPlaintext(mediaType: MediaType?): Boolean {
        if (mediaType == null) return false
        if (mediaType.type == "text") {
            return true
        }
        val subtype = mediaType.subtype ?: return false
        val subType = subtype.lowercase(Locale.getDefault())
        return subType.contains("x-www-form-urlencoded") ||
                subType.contains("json") ||
                subType.contains("xml") ||
                subType.contains("html")
    }

    private fun getCharset(contentType: MediaType?): Charset {
        // Falls back to UTF-8 when the type is missing or names no charset.
        return contentType?.charset(UTF8) ?: UTF8
    }

}
