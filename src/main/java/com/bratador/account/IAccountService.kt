package com.bratador.account

import com.bratador.account.model.UserInfo
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

interface IAccountService {

    fun refreshToken(callback: ((String?) -> Unit)? = null)

    fun refreshTokenWithSync(): String?

    fun getToken(): String?

    fun getUserId(): Int

    /**
     * Asks the server for the signed-in user; the callback gets 0 and the user, or 1 and null.
     */
    fun requestUserInfo(callback: (Int, UserInfo?) -> Unit)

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
