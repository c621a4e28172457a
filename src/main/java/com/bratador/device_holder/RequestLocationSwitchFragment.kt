/*
 * Opens the system location settings from a temporary fragment with no view and calls back once
 * the user returns. startRequest adds the fragment synchronously and launches settings. On return
 * it removes the fragment and fires the caller's callback. The callback carries no value, so
 * whether location is now on has to be checked separately.
 */
package com.bratador.device_holder

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class RequestLocationSwitchFragment : Fragment() {
    private var mCallback: (() -> Unit)? = null

    /**
     * The result code is ignored, and returning from settings only triggers the stored callback.
     */
    private val requestLocationSwitchLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            mCallback?.invoke()
        }

    fun openLocationSwitch(callback: (() -> Unit)) {
        mCallback = callback
        requestLocationSwitchLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    companion object {

        fun startRequest(activity: FragmentActivity, callback: () -> Unit) {
            val fragmentManager = activity.supportFragmentManager
            val fragment = RequestLocationSwitchFragment()
            // commitNowAllowingStateLoss attaches the fragment immediately, so openLocationSwitch
            // can launch right after this, and it does not throw if state is already saved.
            fragmentManager.beginTransaction()
                .add(fragment, "requestLocationSwitchFragment")
                .commitNowAllowingStateLoss()

            fragment.openLocationSwitch {
                // Posting to the main looper defers removal until the result dispatch has
                // finished, rather than removing the fragment inside its own callback.
                Handler(Looper.getMainLooper()).post {
                    // If no fragment is found under the tag, the removal is skipped but the
                    // caller's callback still runs.
                    fragmentManager.findFragmentByTag("requestLocationSwitchFragment")?.let {
                        fragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
                    }

                    callback.invoke()
                }
            }
        }
    }
}
