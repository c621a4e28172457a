/*
 * Receives dialog taps; every callback is optional with an empty default.
 */
package com.bratador.bundle_agreement

interface IClickListener {
    fun onPrivacyClick() {

    }

    fun onServiceClick() {

    }

    fun onCloseClick() {

    }

    fun onSureClick() {

    }
}
