package com.bratador.device_holder

import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.location.LocationManager
import android.os.IBinder
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.bratador.account.IAccountService
import com.bratador.base.comm.mod.response.CommonResponse
import com.bratador.base.dialog.showSampleDialog
import com.bratador.base.dialog.showSelectDialog
import com.bratador.base_base.sp.SaveKV
import com.bratador.bluetooth.ConnectState
import com.bratador.bluetooth.DeviceType
import com.bratador.bluetooth.IBleService
import com.bratador.bluetooth.model.DeviceScanInfo
import com.bratador.bluetooth.model.EarlySleepConfig
import com.bratador.device_holder.api.DeviceNetApi
import com.bratador.device_holder.bean.WatchVersion
import com.bratador.device_holder.sync.BleSyncService
import com.bratador.network.NetworkManager
import com.bratador.network.await
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun isServiceRunning(context: Context, service: Class<*>): Boolean =
    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningServices(Int.MAX_VALUE)
        .any { it.service.className == service.name }

class DeviceServiceImpl : IDeviceService {
    val KV_HARD_WARE_KEY = "kv_hard_ware_tip_day"
    val bleService = IBleService.impl
    val deviceNetApi: DeviceNetApi by lazy { NetworkManager.getApi(DeviceNetApi::class.java) }
    var isAppVisible = false
        private set
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val bleSwitchReceivers = HashMap<(Boolean) -> Unit, BroadcastReceiver>()
    private var syncProgressListener: ((Int, Int) -> Unit)? = null
    private var syncConnection: BleSyncServiceConnection? = null

    inner class BleSyncServiceConnection(val context: Context) : ServiceConnection {
        val progressListener get() = syncProgressListener
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            (binder as BleSyncService.BleSyncBinder).getServiceImpl().startSync(BleSyncListener(this, this@DeviceServiceImpl))
        }
        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    // Tracks whether the app is in front and reconnects the bound device when it comes up or Bluetooth turns on.
    override fun init(context: Context) {
        val app = context.applicationContext
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                isAppVisible = true
                autoConnect(app)
            }

            override fun onStop(owner: LifecycleOwner) {
                isAppVisible = false
            }
        })
        registerBleSwitchChangeListener(app) { if (it) autoConnect(app) }
    }

    override fun checkBleSwitchWithRequest(activity: FragmentActivity, callback: (open: Boolean) -> Unit) {
        if (checkBleSwitch(activity)) return callback(true)
        val fragmentManager = activity.supportFragmentManager
        val fragment = RequestBleSwitchFragment()
        fragmentManager.beginTransaction().add(fragment, "requestBleSwitchFragment").commitNowAllowingStateLoss()
        fragment.openBleSwitch(BleSwitchRequestCallback(fragmentManager, callback))
    }

    override fun checkBleAndLocationSwitchWithRequest(activity: FragmentActivity, callback: (success: Boolean) -> Unit) =
        checkBleSwitchWithRequest(activity, BleAndLocationSwitchCallback(callback, this, activity))

    override fun checkBleSwitch(context: Context): Boolean =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.isEnabled == true

    override fun checkLocationSwitchWithRequest(activity: FragmentActivity, callback: (enable: Boolean) -> Unit) {
        if (checkLocationSwitch(activity)) return callback(true)
        showSampleDialog(activity, "搜索设备需要打开手机定位", confirmStr = "去打开", cancelStr = "取消",
            onConfirmClickListener = LocationSwitchRequest(activity, callback, this), onCancelClickListener = LocationSwitchDenied(callback))
    }

    override fun checkLocationSwitch(context: Context): Boolean =
        LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    override fun reportDevice2Server() {
        val deviceName = bleService.getCurrentDeviceName()
        if (deviceName.isEmpty()) return
        bleService.getDeiceInfo { deviceType, version, _ ->
            deviceNetApi.reportDeviceInfo(IAccountService.impl.getUserId(), deviceName, deviceType, version)
                .enqueue(object : Callback<CommonResponse> {
                    override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {}
                    override fun onFailure(call: Call<CommonResponse>, t: Throwable) {}
                })
        }
    }

    override fun startScan(type: DeviceType, timeout: Int?, callback: (success: Boolean, device: DeviceScanInfo?) -> Unit) =
        bleService.startScan(StartScanCallback(type, callback, this), timeout)

    // A device already bound under another name is unbound first (after the user confirms); cancelling fails the bind.
    override fun bindDevice(context: Context, deviceType: DeviceType, deviceName: String, callback: (success: Boolean) -> Unit) {
        val result = BindDeviceResultCallback(callback, deviceType, this, context, deviceName)
        val bound: String? = SaveKV.getInstance("saveKv_device").get("deviceName", "")
        if (bound.isNullOrEmpty() || bound.equals(deviceName, true)) result(true)
        else unbindDeviceWithDialog(context, bound, result, onCancel = BindDeviceCancelCallback(callback))
    }

    fun bindThirdWristbandWithConnect(context: Context, deviceName: String, callback: (Boolean) -> Unit) =
        deviceNetApi.bindDevice(IAccountService.impl.getUserId(), deviceName).enqueue(ThirdWristbandBindCallback(deviceName, this, callback))

    override fun unbindDevice(context: Context, deviceName: String, callback: (success: Boolean) -> Unit) =
        deviceNetApi.unbindDevice(IAccountService.impl.getUserId(), deviceName).enqueue(UnbindDeviceCallback(context, callback))

    override fun unbindDeviceWithDialog(context: Context, deviceName: String, callback: (success: Boolean) -> Unit,
                                        onConfirm: (() -> Unit)?, onCancel: (() -> Unit)?) =
        showSampleDialog(context, "确定解除绑定设备吗？", confirmStr = "确定", cancelStr = "取消",
            onConfirmClickListener = UnbindDeviceWithDialogConfirm(onConfirm, this, context, deviceName, callback),
            onCancelClickListener = UnbindDeviceWithDialogCancel(onCancel))

    // Looks up the user's bound device on the server and connects to it when it is near.
    override fun autoConnect(context: Context) {
        val userId = IAccountService.impl.getUserId()
        if (userId < 0 || isConnect() || !checkBleSwitch(context)) return
        scope.launch(AutoConnectExceptionHandler(CoroutineExceptionHandler)) {
            val device = deviceNetApi.requestBindDevice(userId).await()?.firstOrNull() ?: return@launch
            SaveKV.getInstance("saveKv_device").put("deviceName", device.deviceName)
            if (!isConnect()) bleService.startScan(RealScanConnectCallback(device.deviceName, this@DeviceServiceImpl), 15)
        }
    }

    override fun checkDeviceIsBind(deviceMac: String, callback: (isBind: Boolean) -> Unit) =
        deviceNetApi.getDeviceBindInfo(deviceMac).enqueue(DeviceBindCheckCallback(callback))

    override fun isConnect(): Boolean = bleService.getConnectState() == ConnectState.ConnectSuccess

    override fun checkDeviceUpgrade(callback: (hasUpgrade: Boolean, watchVersionInfo: WatchVersion?) -> Unit) =
        checkUpgrade(DeviceUpgradeCallback(callback))

    override fun checkDeviceUpgradeWithDialog(context: Context) = checkUpgrade(UpgradeDialogCallback(context, this))

    // The server takes the firmware version times 100, e.g. "1.23" -> 123.
    private fun checkUpgrade(callback: (WatchVersion?) -> Unit) = bleService.getDeiceInfo { _, version, _ ->
        scope.launch(WatchUpgradeExceptionHandler(CoroutineExceptionHandler)) {
            checkWatchUpgrade(this@DeviceServiceImpl, Math.round((version.toFloatOrNull() ?: 0f) * 100), callback)
        }
    }

    override fun resetFactoryWithDialog(context: Context, callback: (reset: Boolean) -> Unit) =
        showSampleDialog(context, "确定恢复出厂设置吗？", confirmStr = "确定", cancelStr = "取消",
            onConfirmClickListener = { bleService.resetFactory(callback) })

    // The list order is 省电(2), 正常(0), 关怀(1), as DeviceModeDialogListener maps it.
    override fun setDeviceModeWithDialog(context: Context, currentMode: Int, callback: (success: Boolean, mode: Int) -> Unit) =
        showSelectDialog(context, "设备模式", "取消", listOf("省电模式", "正常模式", "关怀模式"), (currentMode + 1) % 3,
            DeviceModeDialogListener(context, this, callback))

    // Mode 1 is 12-hour and mode 0 is 24-hour; TimeModeDialogListener sends index xor 1.
    override fun setTimeModeWithDialog(context: Context, currentMode: Int, callback: (success: Boolean, mode: Int) -> Unit) {
        val data = listOf("12小时制", "24小时制")
        showSelectDialog(context, "时间制式", "取消", data, currentMode xor 1, TimeModeDialogListener(context, data, this, callback))
    }

    override fun setSyncProgressListener(progressListener: (type: Int, progress: Int) -> Unit) {
        syncProgressListener = progressListener
    }

    override fun unSetSyncProgressListener() {
        syncProgressListener = null
    }

    override fun setEarlySleepConfig(config: EarlySleepConfig, callback: ((success: Boolean) -> Unit)?) =
        bleService.setEarlySleepRemind(config, callback)

    override fun getEarlySleepConfig(callback: (config: EarlySleepConfig) -> Unit) = bleService.getEarlySleepRemind(callback)

    override fun registerBleSwitchChangeListener(context: Context, listener: (enable: Boolean) -> Unit) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                    BluetoothAdapter.STATE_ON -> listener(true)
                    BluetoothAdapter.STATE_OFF -> listener(false)
                }
            }
        }
        bleSwitchReceivers[listener] = receiver
        context.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    override fun unRegisterBleSwitchChangeListener(context: Context, listener: (enable: Boolean) -> Unit) {
        bleSwitchReceivers.remove(listener)?.let { context.unregisterReceiver(it) }
    }

    // Binding BleSyncService runs the offline sync; BleSyncListener unbinds when it finishes.
    override fun startSync(context: Context) {
        if (!isConnect() || isServiceRunning(context, BleSyncService::class.java)) return
        val connection = BleSyncServiceConnection(context)
        syncConnection = connection
        context.bindService(Intent(context, BleSyncService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    override fun stopSync() {
        val connection = syncConnection ?: return
        syncConnection = null
        if (isServiceRunning(connection.context, BleSyncService::class.java)) connection.context.unbindService(connection)
    }

    override fun getDeviceBattery(callback: ((battery: Int) -> Unit)?) = bleService.getDeiceInfo(DeviceBatteryCallback(callback, this))
}
