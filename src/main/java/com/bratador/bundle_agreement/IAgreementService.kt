/*
 * Declares the agreement service and exposes one shared instance through impl, created lazily on
 * first access.
 */
package com.bratador.bundle_agreement

import android.content.Context

interface IAgreementService {

    fun isAgreeProtocol(): Boolean

    fun addObserver(observer: IAgreementObserver)

    fun removeObserver(observer: IAgreementObserver)

    fun requestAgreeProtocol(context: Context, clickListener: IClickListener): Unit

    companion object {
        /**
         * Creation is synchronized, so every caller gets the same instance and shares its observer
         * list.
         */
        private val agreementServiceImpl: AgreementServiceImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AgreementServiceImpl()
        }

        @JvmStatic
        val impl: IAgreementService
            get() = agreementServiceImpl
    }
}
