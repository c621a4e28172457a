/*
 * Stores whether the user accepted the agreement under one SaveKV key, and shows the dialog only
 * while it is not accepted. The wrapping listener writes the result, notifies every registered
 * observer, and then calls the caller's listener. Privacy and service taps are only forwarded.
 */
package com.bratador.bundle_agreement

import android.content.Context
import com.bratador.base_base.sp.SaveKV

class AgreementServiceImpl : IAgreementService {
    internal val SaveKV_key = "agreement_state"
    /**
     * Reads false when nothing has been stored yet, so a fresh install counts as not agreed.
     */
    override fun isAgreeProtocol() = SaveKV.getInstance().get(SaveKV_key, false)

    private val agreementDialog: AgreementDialogView by lazy {
        AgreementDialogView()
    }
    internal val observerList: MutableList<IAgreementObserver> = mutableListOf()
    override fun addObserver(observer: IAgreementObserver) {
        observerList.add(observer)
    }

    override fun removeObserver(observer: IAgreementObserver) {
        observerList.remove(observer)
    }

    override fun requestAgreeProtocol(context: Context, clickListener: IClickListener) {
        // When already agreed, no dialog is shown and none of the listener or observer callbacks
        // run.
        if (isAgreeProtocol()) {
            return
        }
        agreementDialog.showTips(context, object : IClickListener {
            override fun onPrivacyClick() {
                clickListener.onPrivacyClick()
            }

            override fun onServiceClick() {
                clickListener.onServiceClick()
            }

            override fun onCloseClick() {
                SaveKV.getInstance().put(SaveKV_key, false)
                observerList.forEach {
                    it.onDisagree()
                }
                clickListener.onCloseClick()
            }

            override fun onSureClick() {
                SaveKV.getInstance().put(SaveKV_key, true)
                observerList.forEach {
                    it.onAgree()
                }
                clickListener.onSureClick()
            }

        })
    }
}
