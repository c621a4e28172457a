/*
 * Takes the switch-request answer, removes the fragment tagged "requestBleSwitchFragment" if it is
 * still present, then passes the answer on unchanged.
 */
package com.bratador.device_holder

import androidx.fragment.app.FragmentManager

class BleSwitchRequestCallback(
    private val fragmentManager: FragmentManager,
    private val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        val fragment = fragmentManager.findFragmentByTag("requestBleSwitchFragment")
        if (fragment != null) {
            // commitAllowingStateLoss lets the removal go through even after the host's state is
            // saved, where commit would throw.
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        callback(p1)
    }
}
