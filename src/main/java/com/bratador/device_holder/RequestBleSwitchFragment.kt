/*
 * Shows the system Bluetooth enable request and reports whether the user accepted it.
 * openBleSwitch stores the callback and launches the intent, and the launcher's result handler
 * then invokes the stored callback.
 */
package com.bratador.device_holder

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

class RequestBleSwitchFragment : Fragment() {
    private var mCallback: ((enable: Boolean) -> Unit)? = null

    /**
     * The launcher is registered as a field initializer because the Activity Result API needs
     * registration before the fragment starts. It reports true only when the result code is
     * RESULT_OK.
     */
    private val requestBleSwitchLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            mCallback?.invoke(result.resultCode == Activity.RESULT_OK)
        }

    fun openBleSwitch(callback: ((enable: Boolean) -> Unit)) {
        mCallback = callback
        requestBleSwitchLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
    }
}
