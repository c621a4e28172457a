/*
 * Wraps runtime permission requests for location, camera, audio and storage. Each public entry
 * point picks a fixed permission set and two dialog texts, then funnels into
 * checkAndRequestPermission. That method gives PermissionService the activity, the permissions, a
 * UI hook object and a result callback. The hook object draws the explanation and go-to-settings
 * dialogs through showSampleDialog. The result callback forwards the outcome to the caller's
 * IPermissionAuthCallback. When each dialog hook runs is decided by PermissionService, not here.
 */
package com.bratador.base.permission

import android.Manifest
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bratador.base.dialog.showSampleDialog
import com.bratador.base_base.permission.IAuthCallback
import com.bratador.base_base.permission.InjectPermissionRequestUI
import com.bratador.base_base.permission.PermissionService

object PermissionManager {

    private const val PERMISSION_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION // 访问精确的位置信息
    private const val PERMISSION_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION // 用户获取大概的位置信息
    private const val PERMISSION_CAMERA = Manifest.permission.CAMERA

    private const val PERMISSION_WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE
    private const val PERMISSION_READ_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE
    private const val PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO

    /**
     * Caller-facing result hook. checkAndRequestPermission forwards each IAuthCallback result into
     * it unchanged: isAllGranted plus the refused permissions.
     */
    interface IPermissionAuthCallback {
        fun onAuthCallback(isAllGranted: Boolean, deniedPermissions: Array<String>)
    }

    /**
     * Check only, with no request and no dialog. It asks PermissionService about fine and coarse
     * location together and returns its answer as is.
     */
    fun checkLocation(context: Context): Boolean {
        return PermissionService.checkPermission(
            context,
            arrayOf(PERMISSION_FINE_LOCATION, PERMISSION_COARSE_LOCATION)
        )
    }

    /**
     * Requests write and read external storage as one pair. authCallback defaults to null, so
     * Kotlin callers may start the request and ignore the result.
     */
    @JvmStatic
    fun checkAndRequestWR(
        fragmentActivity: FragmentActivity,
        authCallback: IPermissionAuthCallback? = null
    ) {
        checkAndRequestPermission(
            fragmentActivity,
            arrayOf(PERMISSION_WRITE_STORAGE, PERMISSION_READ_STORAGE),
            "需要获取您的\"文件读写\"权限用来存储设备数据，是否开启",
            "同步数据功能需要获取您的\"文件读写\"权限用来存储数据，请前往手机系统设置开启应用权限",
            authCallback
        )
    }

    /**
     * Uses the same two location permissions as checkLocation, but this path may show dialogs and
     * reports the outcome through authCallback.
     */
    @JvmStatic
    fun checkAndRequestLocation(
        fragmentActivity: FragmentActivity,
        authCallback: IPermissionAuthCallback
    ) {
        val preDialogContent = "需要获取您的\"定位\"权限用来添加设备，是否开启"
        val settingsDialogContent = "需要获取您的\"定位\"权限用来添加设备，请前往手机系统设置开启应用权限"
        checkAndRequestPermission(
            fragmentActivity,
            arrayOf(PERMISSION_FINE_LOCATION, PERMISSION_COARSE_LOCATION),
            preDialogContent, settingsDialogContent,
            authCallback
        )
    }


    @JvmStatic
    fun checkAndRequestCamera(
        fragmentActivity: FragmentActivity,
        authCallback: IPermissionAuthCallback
    ) {
        checkAndRequestPermission(
            fragmentActivity,
            arrayOf(PERMISSION_CAMERA),
            "需要获取您的\"相机\"权限用来拍照，是否开启",
            "需要获取您的\"相机\"权限用来拍照，请前往手机系统设置开启应用权限",
            authCallback
        )
    }

    @JvmStatic
    fun checkAndRequestAudio(
        fragmentActivity: FragmentActivity,
        authCallback: IPermissionAuthCallback
    ) {
        checkAndRequestPermission(
            fragmentActivity,
            arrayOf(PERMISSION_RECORD_AUDIO),
            "需要获取您的\"录音\"权限用来发送语音聊天，是否开启",
            "需要获取您的\"录音\"权限用来发送语音聊天，请前往手机系统设置开启应用权限",
            authCallback
        )
    }

    /**
     * Shared path for every checkAndRequest method above. PermissionService.init is called with
     * the activity on each request. The two dialog texts are captured by the anonymous hooks, so
     * each request shows its own wording.
     */
    @JvmStatic
    fun checkAndRequestPermission(
        activity: FragmentActivity,
        permissions: Array<String>,
        preDialogContent: String,
        settingsDialogContent: String,
        authCallback: IPermissionAuthCallback?
    ) {
        PermissionService.init(activity)
            .checkAndRequestPermission(permissions, object : InjectPermissionRequestUI {
                // The permission array passed in is not read. The text is always this call's
                // preDialogContent, whichever permissions the prompt concerns.
                override fun injectPreDialog(
                    permission: Array<String>,
                    onConfirmCallback: () -> Unit,
                    onCancelCallback: () -> Unit
                ) {
                    showPreDialog(activity, preDialogContent, onConfirmCallback, onCancelCallback)
                }

                // Second-stage dialog showing settingsDialogContent. Its confirm and cancel
                // actions are the callbacks PermissionService supplies.
                override fun inject2SettingDialog(
                    onConfirmCallback: () -> Unit,
                    onCancelCallback: () -> Unit
                ) {
                    showSettingsDialog(
                        activity,
                        settingsDialogContent,
                        onConfirmCallback,
                        onCancelCallback
                    )
                }

            }, object : IAuthCallback {
                override fun authCallback(
                    isAllGranted: Boolean,
                    deniedPermissions: Array<String>
                ) {
                    // The null-safe call lets checkAndRequestWR's default null callback simply
                    // drop the result.
                    authCallback?.onAuthCallback(isAllGranted, deniedPermissions)
                }
            })
    }

    /**
     * The two dialog helpers differ only in the confirm label. Each wraps the given callbacks in
     * click listeners, so a tap on either button hands control back to PermissionService's
     * continuation.
     */
    private fun showPreDialog(
        activity: FragmentActivity,
        content: String,
        onConfirmCallback: () -> Unit,
        onCancelCallback: () -> Unit
    ) {
        showSampleDialog(activity, content,
            confirmStr = "去开启",
            cancelStr = "取消",
            onConfirmClickListener = { onConfirmCallback() },
            onCancelClickListener = { onCancelCallback() })
    }

    /**
     * Same as showPreDialog except that the confirm label sends the user to system settings.
     */
    private fun showSettingsDialog(
        activity: FragmentActivity,
        content: String,
        onConfirmCallback: () -> Unit,
        onCancelCallback: () -> Unit
    ) {
        showSampleDialog(activity, content,
            confirmStr = "前往设置",
            cancelStr = "取消",
            onConfirmClickListener = { onConfirmCallback() },
            onCancelClickListener = { onCancelCallback() })
    }
}
