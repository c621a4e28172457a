/*
 * Receives accept or decline results; both callbacks default to doing nothing.
 */
package com.bratador.bundle_agreement

interface IAgreementObserver{
    fun onAgree() {}
    fun onDisagree() {}
}
