/*
 * Entry point for permission requests. init stores an activity's FragmentManager in shared
 * companion state and returns a new service. checkAndRequestPermission adds a
 * PermissionProxyFragment under a fixed tag, hands the request to it, and removes the fragment
 * before passing the result on. Because the manager is static, the most recent init decides which
 * activity later requests run in. checkPermission is a plain status check with no UI.
 */
package com.bratador.base_base.permission

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference

class PermissionService private constructor() {

    private fun getPermissionProxyFragment(): PermissionProxyFragment? {
        // 没有可用的 FragmentManager 时不执行权限申请
        fragmentManager ?: return null
        // Reuses a fragment already under the tag, so overlapping requests share one proxy and its
        // callback fields.
        var fragment = fragmentManager!!.findFragmentByTag(FRAGMENT_TAG)
        // 已添加过 Fragment, 不再重复添加
        return if (fragment != null) {
            fragment as PermissionProxyFragment
        } else {
            fragment = PermissionProxyFragment()
            fragmentManager!!.beginTransaction().add(fragment, FRAGMENT_TAG)
                // 立即同步提交事务，并允许状态丢失
                .commitNowAllowingStateLoss()
            fragment
        }
    }

    fun checkAndRequestPermission(
        permissions: Array<String>,
        injectUI: InjectPermissionRequestUI,
        authCallback: IAuthCallback
    ) {
        // Exceptions from finding, adding or driving the fragment are swallowed, so a failed
        // request can end without any callback.
        kotlin.runCatching {
            getPermissionProxyFragment()?.requestNow(permissions, injectUI, object : IAuthCallback{
                override fun authCallback(
                    isAllGranted: Boolean,
                    deniedPermissions: Array<String>
                ) {
                    // The result is posted to the main looper, where the proxy removal is
                    // committed before the caller's callback runs.
                    Handler(Looper.getMainLooper()).post {
                        removePermissionProxyFragment()
                        authCallback.authCallback(isAllGranted,deniedPermissions)
                    }
                }

            })
        }
    }

    private fun removePermissionProxyFragment() {
        fragmentManager ?: return
        val fragment = fragmentManager!!.findFragmentByTag("PermissionProxyFragment")
        if (fragment != null) {
            fragmentManager!!.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Shared by every service instance and replaced on each init call.
         */
        private var fragmentManager: FragmentManager? = null
        private lateinit var activityWeakReference: WeakReference<FragmentActivity>
        private const val FRAGMENT_TAG = "PermissionProxyFragment"

        @JvmStatic
        fun init(activity: FragmentActivity): PermissionService {
            activityWeakReference = WeakReference(activity)
            fragmentManager = activityWeakReference.get()?.supportFragmentManager
            return PermissionService()
        }

        @JvmStatic
        fun checkPermission(context: Context, permissions: Array<String>): Boolean {
            // The return inside forEach leaves checkPermission at the first permission that is not
            // granted; an empty array returns true.
            permissions.forEach { permission ->
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }
    }


}
