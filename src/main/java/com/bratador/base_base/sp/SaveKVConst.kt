/*
 * Holds the names shared by SaveKV callers. NameSpace values go to SaveKV.getInstance to pick a
 * store, where DEFAULT maps to MMKV's default store, and Key values name entries inside a store.
 */
package com.bratador.base_base.sp

interface SaveKVConst {
    object NameSpace : SaveKVConst {
        const val DEFAULT = "saveKv_default"

        /**
         * 设备
         */
        const val DEVICE = "saveKv_device"

        /**
         * 权限隐私
         */
        const val PERMISSION = "saveKv_permission"

        /**
         * 账户
         */
        const val ACCOUNT = "saveKv_account"
    }

    object Key : SaveKVConst {
        /**
         * 账户ID
         */
        const val USERID = "AC_USER_ID"

        /**
         * Token
         */
        const val NEW_TOKEN = "AC_TOKEN_NEW"

        /**
         * Token的刷新
         */
        const val REFRESH_TOKEN = "AC_TOKEN_REFRESH"

        /**
         * 设备名称
         */
        const val DEVICE_NAME = "deviceName"
    }
}
