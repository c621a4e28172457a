package com.bratador.account

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

interface IAccountService {

    fun refreshToken(callback: ((String?) -> Unit)? = null)

    fun refreshTokenWithSync(): String?

    fun getToken(): String?

    fun getUserId(): Int

    companion object {

        /**
         * One shared instance, created on first use under a lock so that concurrent callers all
         * get the same object.
         */
        private val accountServiceImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AccountServiceImpl()
        }

        @JvmStatic
        val impl: IAccountService
            get() = accountServiceImpl
    }
}
