/*
 * Coroutine helpers that unwrap a BaseResp envelope into its data. The Call version enqueues the
 * request and resumes once, with data or with a Throwable naming the failure. The BaseResp version
 * applies the same code check to an envelope already in hand. Both accept only code "200".
 */
package com.bratador.network

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

//suspend extension function
/**
 * 扩展suspend函数写法
 */
suspend fun <T> Call<BaseResp<T>>.await():T{
    // A continuation may be resumed only once, so every failing branch returns right after
    // resuming.
    return suspendCoroutine { continuation ->
        enqueue(object :Callback<BaseResp<T>>{
            override fun onResponse(call: Call<BaseResp<T>>, response: Response<BaseResp<T>>) {
                // A non-2xx status fails before the body is read, e.g. 404 gives "request fail,
                // response code = 404".
                if (!response.isSuccessful){
                    continuation.resumeWithException(Throwable("request fail, response code = ${response.code()}"))
                    return
                }
                //判response是否为空
                val baseResp: BaseResp<T> = response.body() ?: kotlin.run {
                    continuation.resumeWithException(Throwable("request fail, response is null"))
                    return
                }
                //判断code是否为200
                if (baseResp.code != "200"){
                    continuation.resumeWithException(Throwable("request fail, code= ${baseResp.code}, msg= ${baseResp.message}"))
                    return
                }
                continuation.resume(baseResp.data)
            }

            // Network and conversion errors are rethrown to the caller unchanged.
            override fun onFailure(call: Call<BaseResp<T>>, t: Throwable) {
                continuation.resumeWithException(t)
            }

        })
    }
}

/**
 * Resumes immediately within suspendCoroutine, because no asynchronous work happens here.
 */
suspend fun <T> BaseResp<T>.await():T{
    return suspendCoroutine { continuation ->
        if (this.code != "200"){
            continuation.resumeWithException(Throwable("request fail, code= ${code}, msg= ${message}"))
            return@suspendCoroutine
        }
        continuation.resume(data)
    }
}
