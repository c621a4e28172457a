/*
 * Headless fragment that runs one permission request and reports the outcome through
 * mAuthCallback. It sorts the requested permissions into granted, denied before, and never asked,
 * then shows the injected pre-request or go-to-settings dialog. From there it launches either the
 * system request or the app's settings screen. A persistent key-value store named
 * saveKv_permission remembers every permission that has been denied, so later calls send it
 * straight to the settings path. Both launchers are registered when the fragment is constructed,
 * and requestNow starts each flow.
 */
package com.bratador.base_base.permission

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bratador.base_base.sp.SaveKV

class PermissionProxyFragment : Fragment() {

    private var mAuthCallback: IAuthCallback? = null
    private var mInjectUI: InjectPermissionRequestUI? = null
    /**
     * Collects denials from the request and settings steps; entries leave it only when requestNow
     * finds them granted.
     */
    private val permanentDeniedPermissions: MutableList<String> = mutableListOf()
    /**
     * Maps a permission name to true once it has been denied; a stored entry sends that permission
     * to the settings path on later requests.
     */
    private val permissionSaveKV = SaveKV.getInstance("saveKv_permission")

    // 多权限请求的launcher
    private val requestPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            permissions.entries.forEach {
                val isGranted = it.value
                val key = it.key
                // Every denial, even a first one, is stored and queued for the settings dialog.
                // For example, if CAMERA is granted and LOCATION is denied, only LOCATION is
                // stored and queued.
                if (!isGranted) {
                    permissionSaveKV.put(key, true)
                    permanentDeniedPermissions.add(key)
                }
            }
            // Runs after all results are recorded; with nothing queued, the callback reports true
            // with an empty array.
            checkPermanentDeniedPermissions()
        }


    // 权限跳转设置页面的launcher
    private val forwardToSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
            val iterator = permanentDeniedPermissions.iterator()
            val tempDeniedPermissions = mutableListOf<String>()
            // On return from settings, each queued permission is checked again. Granted ones are
            // cleared from the store and the rest are reported, so an empty list means all
            // granted.
            while (iterator.hasNext()) {
                val permission = iterator.next()
                if (ContextCompat.checkSelfPermission(requireContext(), permission) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    permissionSaveKV.remove(permission)
                } else {
                    tempDeniedPermissions.add(permission)
                }
            }
            mAuthCallback?.authCallback(
                tempDeniedPermissions.isEmpty(),
                tempDeniedPermissions.toTypedArray()
            )
        }

    fun requestNow(
        permissions: Array<String>,
        injectUI: InjectPermissionRequestUI? = null,
        authCallback: IAuthCallback? = null
    ) {
        mAuthCallback = authCallback
        mInjectUI = injectUI
        // 获取未授权权限
        val deniedPermissions = mutableListOf<String>()
        // Each permission lands in exactly one bucket: granted (its stored flag and queue entry
        // are cleared), denied before (queued for settings), or never denied (asked through the
        // system dialog). The return inside forEach leaves requestNow itself, without any
        // callback, if the fragment is detached.
        permissions.forEach { permission ->
            if (isDetached) return
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                permissionSaveKV.remove(permission)
                permanentDeniedPermissions.remove(permission)
            } else if (permissionSaveKV.get(permission, false)) {
                permanentDeniedPermissions.add(permission)
            } else {
                deniedPermissions.add(permission)
            }
        }

        // Example: with CAMERA never denied and LOCATION flagged, the pre-dialog lists only
        // CAMERA. Cancelling reports both as denied; confirming asks for CAMERA, and the launcher
        // result then decides on the settings dialog. With no injected UI, nothing is shown and no
        // callback fires.
        if (deniedPermissions.isNotEmpty()) {
            mInjectUI?.injectPreDialog(deniedPermissions.toTypedArray(), {
                requestPermissionLauncher.launch(deniedPermissions.toTypedArray())
            }, {
                mAuthCallback?.authCallback(false, (deniedPermissions + permanentDeniedPermissions).toTypedArray())
            })
        } else {
            checkPermanentDeniedPermissions()
        }
    }

    /**
     * With queued denials, the settings dialog either opens app settings or reports those denials;
     * with none, the callback gets true. If the injected UI is null while denials are queued, no
     * callback is made.
     */
    private fun checkPermanentDeniedPermissions() {
        if (permanentDeniedPermissions.isNotEmpty()) {
            mInjectUI?.inject2SettingDialog({
                forwardToSettings()
            }, {
                mAuthCallback?.authCallback(false, permanentDeniedPermissions.toTypedArray())
            })
        } else {
            mAuthCallback?.authCallback(true, arrayOf())
        }
    }

    /**
     * Opens this app's details page in system settings; the result returns to
     * forwardToSettingsLauncher, which checks the queue again.
     */
    private fun forwardToSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", requireActivity().packageName, null)
        intent.data = uri
        forwardToSettingsLauncher.launch(intent)
    }
}
