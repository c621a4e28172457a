/*
 * Stores typed key-value data in MMKV stores grouped by namespace. init sets the root folder, and
 * getInstance then turns a namespace name and an optional process mode into a wrapped store. The
 * DEFAULT name goes to MMKV's default store, not to a store with that ID. put and the generic get
 * pick the MMKV call from the runtime type of the value or default. clearAll clears stores by name
 * with no SaveKV needed, while clear, remove and contains act on the wrapped store.
 */
package com.bratador.base_base.sp

import android.content.Context
import android.os.Parcelable
import com.tencent.mmkv.MMKV

/**
 * Wrapper over one MMKV store; init must run before getInstance.
 */
class SaveKV private constructor(private val mmkv: MMKV) {
    companion object {

        @JvmStatic
        fun init(context: Context) {
            // Every store opened later lives under the app's private files folder, in
            // <filesDir>/mmkv.
            MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        }


        @JvmStatic
        @JvmOverloads
        fun getInstance(name: String = SaveKVConst.NameSpace.DEFAULT, mode: SaveKVMode? = null): SaveKV {
            // Each SaveKV object keeps the store of the namespace it was obtained for.
            val mmkv = when(name) {
                SaveKVConst.NameSpace.DEFAULT -> {
                    // A null mode falls back to MMKV's own default mode, and the null second
                    // argument passes no crypt key.
                    mode?.let { MMKV.defaultMMKV(it.value, null) } ?: MMKV.defaultMMKV()
                }
                else -> {
                    // Any other name, e.g. SaveKVConst.NameSpace.ACCOUNT, opens the store with
                    // that exact ID.
                    mode?.let { MMKV.mmkvWithID(name, it.value) } ?: MMKV.mmkvWithID(name)
                }
            }
            return SaveKV(mmkv)
        }

        /**
         * 清空存储空间
         * @param namespace Array<String>
         */
        @JvmStatic
        fun clearAll(namespace: Array<String>? = null) {
            // Null and an empty array both clear only the default store, and other namespaces keep
            // their data.
            if (null == namespace || namespace.isEmpty()) {
                // 清空默认存储空间
                MMKV.defaultMMKV().clearMemoryCache()
                MMKV.defaultMMKV().clearAll()
            } else {
                // 清空指定存储空间
                namespace.forEach {
                    if (it == SaveKVConst.NameSpace.DEFAULT) {
                        MMKV.defaultMMKV().clearMemoryCache()
                        MMKV.defaultMMKV().clearAll()
                        // Only this name is done; the names listed after DEFAULT are cleared too.
                        return@forEach
                    }
                    MMKV.mmkvWithID(it).clearMemoryCache()
                    MMKV.mmkvWithID(it).clearAll()
                }
            }
        }
    }

    /**
     * 同步老版本数据，仅当key不存在时写入
     * @param key String
     * @param value T
     */
    fun <T> syncOldData(key: String, value: T) {
        // An existing key is kept even if its type or value differs, so repeated calls never
        // overwrite.
        if (contains(key)) return
        put(key, value)
    }

    fun <T> put(key: String, value: T): Boolean {
        // Null and unsupported types such as List or Short match no branch, so nothing is written
        // and false is returned.
        return when (value) {
            is Boolean -> {
                mmkv.encode(key, value)
            }
            is Int -> {
                mmkv.encode(key, value)
            }
            is Long -> {
                mmkv.encode(key, value)
            }
            is Float -> {
                mmkv.encode(key, value)
            }
            is Double -> {
                mmkv.encode(key, value)
            }
            is ByteArray -> {
                mmkv.encode(key, value)
            }
            is String -> {
                mmkv.encode(key, value)
            }
            is Parcelable -> {
                mmkv.encode(key, value)
            }
            else -> {
                false
            }
        }

    }

    fun <T> get(key: String, defaultValue: T): T {

        val res: T = try {
            // The default's type picks the decoder, so get(key, 0) reads an Int and get(key, 0L)
            // reads a Long for the same key. A null or Parcelable default is returned unchanged,
            // and Parcelables need the Class overload.
            when (defaultValue) {
                is Boolean -> {
                    mmkv.decodeBool(key, defaultValue) as T
                }
                is Int -> {
                    mmkv.decodeInt(key, defaultValue) as T
                }
                is Long -> {
                    mmkv.decodeLong(key, defaultValue) as T
                }
                is Float -> {
                    mmkv.decodeFloat(key, defaultValue) as T
                }
                is Double -> {
                    mmkv.decodeDouble(key, defaultValue) as T
                }
                is ByteArray -> {
                    mmkv.decodeBytes(key, defaultValue) as T
                }
                is String -> {
                    mmkv.decodeString(key, defaultValue) as T
                }
                else -> {
                    defaultValue
                }
            }
        } catch (e: Throwable) {
            // Any Throwable raised while decoding yields the default instead of propagating.
            defaultValue
        }
        return res
    }

    fun getInt(key: String, defaultValue: Int): Int = get(key, defaultValue)

    fun <T : Parcelable> get(key: String, clz: Class<T>): T? {
        return try {
            // clz tells MMKV which Parcelable type to build, and a failed decode returns null.
            mmkv.decodeParcelable(key, clz)
        } catch (e: Throwable) {
            null
        }
    }

    fun remove(key: String) {
        // Absent keys are skipped, so removing the same key twice has no effect.
        if (contains(key)) {
            mmkv.removeValueForKey(key)
        }
    }

    fun remove(keys: Array<String>) {
        mmkv.removeValuesForKeys(keys)
    }

    /**
     * 清空当前存储空间
     */
    fun clear() {
        mmkv.clearMemoryCache()
        mmkv.clearAll()
    }

    fun contains(key: String): Boolean {
        return mmkv.containsKey(key)
    }
}
