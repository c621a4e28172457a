/*
 * Declares the device operations the app calls: Bluetooth and location switch checks, scanning,
 * binding and unbinding, upgrade checks, mode settings, sync and battery reads. It also exposes
 * one shared implementation through the companion. Most results come back through callbacks, while
 * the switch and connection checks return a Boolean directly. Listeners come in pairs:
 * register/unRegister for Bluetooth switch changes, and set/unSet for sync progress.
 */
package com.bratador.device_holder

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.bratador.bluetooth.DeviceType
import com.bratador.bluetooth.model.DeviceScanInfo
import com.bratador.bluetooth.model.EarlySleepConfig
import com.bratador.device_holder.bean.WatchVersion

import kotlin.jvm.JvmStatic

interface IDeviceService {

    companion object {

        /**
         * Kotlin's default lazy is synchronized, so DeviceServiceImpl is built once on first
         * access to impl, and every caller then shares that instance.
         */
        private val deviceServiceImpl: DeviceServiceImpl by lazy {
            DeviceServiceImpl()
        }

        @JvmStatic
        val impl: IDeviceService
            get() = deviceServiceImpl

    }

    //初始化设备相关服务
    fun init(context: Context)

    //开启蓝牙开关
    fun checkBleSwitchWithRequest(
        activity: FragmentActivity,
        callback: ((open: Boolean) -> Unit)
    )

    //开启蓝牙/定位
    fun checkBleAndLocationSwitchWithRequest(
        activity: FragmentActivity,
        callback: (success: Boolean) -> Unit
    )

    //检查蓝牙开关
    fun checkBleSwitch(context: Context): Boolean

    //检查定位开关
    fun checkLocationSwitchWithRequest(
        activity: FragmentActivity,
        callback: ((enable: Boolean) -> Unit)
    )

    //检查定位开关
    fun checkLocationSwitch(context: Context): Boolean

    //上报设备绑定信息
    fun reportDevice2Server()

    //开始扫描设备
    fun startScan(
        type: DeviceType,
        timeout: Int? = 15,
        callback: (success: Boolean, device: DeviceScanInfo?) -> Unit
    )

    //绑定设备
    fun bindDevice(
        context: Context,
        deviceType: DeviceType,
        deviceName: String,
        callback: (success: Boolean) -> Unit
    )

    //断开设备
    fun unbindDevice(
        context: Context,
        deviceName: String,
        callback: (success: Boolean) -> Unit
    )

    /**
     * onConfirm and onCancel default to null, so a caller may pass only the result callback.
     */
    fun unbindDeviceWithDialog(
        context: Context,
        deviceName: String,
        callback: (success: Boolean) -> Unit,
        onConfirm: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    )

    fun autoConnect(context: Context)

    fun checkDeviceIsBind(deviceMac: String, callback: (isBind: Boolean) -> Unit)

    fun isConnect(): Boolean

    fun checkDeviceUpgrade(callback: (hasUpgrade: Boolean, watchVersionInfo: WatchVersion?) -> Unit)

    fun checkDeviceUpgradeWithDialog(context: Context)

    fun resetFactoryWithDialog(context: Context, callback: (reset: Boolean) -> Unit)

    /**
     * currentMode is the starting value, and the callback reports the mode that results, paired
     * with success.
     */
    fun setDeviceModeWithDialog(
        context: Context,
        currentMode: Int,
        callback: (success: Boolean, mode: Int) -> Unit
    )

    /**
     * Same shape as setDeviceModeWithDialog: a current mode goes in, and success plus a mode come
     * back.
     */
    fun setTimeModeWithDialog(
        context: Context,
        currentMode: Int,
        callback: (success: Boolean, mode: Int) -> Unit
    )

    /**
     * Only one listener is passed per call, and unSetSyncProgressListener takes no argument to
     * clear it.
     */
    fun setSyncProgressListener(progressListener: ((type: Int, progress: Int) -> Unit))

    /**
     * callback defaults to null, so the config can be sent without waiting for a result.
     */
    fun setEarlySleepConfig(config: EarlySleepConfig, callback: ((success: Boolean) -> Unit)? = null)

    /**
     * 监听蓝牙开关变化
     */
    fun registerBleSwitchChangeListener(context: Context, listener: ((enable: Boolean) -> Unit))

    /**
     * 移除蓝牙开关监听
     */
    fun unRegisterBleSwitchChangeListener(context: Context, listener: ((enable: Boolean) -> Unit))

    fun unSetSyncProgressListener()

    fun startSync(context: Context)

    fun stopSync()

    fun getEarlySleepConfig(callback: (config: EarlySleepConfig) -> Unit)

    /**
     * callback defaults to null, so the battery read can be triggered with no listener.
     */
    fun getDeviceBattery(callback: ((battery: Int) -> Unit)? = null)
}
