/*
 * Wraps Gson parsing by Class or by reflective Type so that any exception thrown while parsing
 * gives null instead of reaching the caller.
 */
package com.bratador.base_base.util

import com.google.gson.Gson
import java.lang.reflect.Type

fun <T> Gson.fromJsonProxy(json: String, classOfT: Class<T>): T? {
    return try {
        this.fromJson(json, classOfT)
    } catch (e: Exception) {
        null
    }
}

fun <T> Gson.fromJsonProxy(json: String, classOfT: Type): T? {
    return try {
        this.fromJson(json, classOfT)
    } catch (e: Exception) {
        null
    }
}
