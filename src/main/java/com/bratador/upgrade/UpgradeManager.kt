/*
 * Runs the app update check in a main-thread coroutine. When the server reports an update, it
 * shows UpgradeDialogFragment with the returned version. needUpgrade tells whether the latest
 * check found one.
 */
package com.bratador.upgrade

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.bratador.network.NetworkManager
import com.bratador.network.await
import com.bratador.upgrade.ui.UpgradeDialogFragment

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

object UpgradeManager {

    private const val TAG = "UpgradeManager"

    private var isApkUpdate = false

    @JvmStatic
    val needUpgrade
        get() = isApkUpdate

    /**
     * check upgrade
     */
    @JvmStatic
    fun checkAppUpgrade(activity: FragmentActivity) {
        // Reset first, so needUpgrade reads false while a check is running and after a check that
        // found nothing.
        isApkUpdate = false
        // Exceptions from the lookup or the request are only logged, and the coroutine is
        // cancelled, so no dialog appears.
        MainScope().launch(CoroutineExceptionHandler { coroutineContext, throwable ->
            Log.e(TAG, throwable.toString())
            coroutineContext.cancel()
        }) {
            // The version code is sent as a string, so 42 becomes "42".
            val versionCode = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
            NetworkManager.getApi(IUpgradeApi::class.java).checkAppUpdate("$versionCode")
                .await()?.apply {
                    //自动检查更新
                    if (code == "1" && version != null) {
                        isApkUpdate = true
                        UpgradeDialogFragment().apply {
                            arguments = Bundle().apply {
                                putParcelable("update_dialog_values", version)
                            }
                        }.show(activity.supportFragmentManager, "upgradeDialog")
                        coroutineContext.cancel()
                    }
                }
        }
    }

}
