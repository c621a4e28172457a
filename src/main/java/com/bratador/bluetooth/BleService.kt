/*
 * Adapts the YCBTClient watch SDK to IBleService: each method sends SDK requests and turns the
 * replies into plain values, settings objects or data lists. Connection state lives in
 * mConnectState. The scan, connect and disconnect calls change it, and so does the BLE state hook
 * that init installs; changes are pushed to registered listeners on the main thread. SDK callbacks
 * arrive on other threads, so most results are handed back through runOnUIThread. The exceptions
 * are the scan results and the delete methods, which call back on the SDK thread. Several
 * reminders pack an on/off flag and seven repeat slots into one byte, and alarms read by
 * getAlarmClockRemind are kept in alarmClockConfigMap so that update and delete can find their old
 * time.
 */
package com.bratador.bluetooth

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanrovio.ycbtsdk.Bean.ScanDeviceBean
import com.lanrovio.ycbtsdk.Protocol.BleState
import com.bratador.base.application.MyApplication
import com.lanrovio.ycbtsdk.Response.BleDataResponse
import com.lanrovio.ycbtsdk.YCBTClient
import com.bratador.base_base.sp.SaveKV
import com.bratador.base_base.util.fromJsonProxy
import com.bratador.bluetooth.model.AlarmClockConfigInfo
import com.bratador.bluetooth.model.BloodOxygenData
import com.bratador.bluetooth.model.BloodOxygenDataList
import com.bratador.bluetooth.model.DeviceConfigInfo
import com.bratador.bluetooth.model.DeviceConfigResp
import com.bratador.bluetooth.model.DeviceScanInfo
import com.bratador.bluetooth.model.EarlySleepConfig
import com.bratador.bluetooth.model.EnvironmentData
import com.bratador.bluetooth.model.EnvironmentDataList
import com.bratador.bluetooth.model.HeartRateData
import com.bratador.bluetooth.model.HeartRateDataList
import com.bratador.bluetooth.model.HumidityData
import com.bratador.bluetooth.model.HumidityDataList
import com.bratador.bluetooth.model.InitiativeData
import com.bratador.bluetooth.model.PegTimeStampDataList
import com.bratador.bluetooth.model.SectionSleepData
import com.bratador.bluetooth.model.SectionSleepDataList
import com.bratador.bluetooth.model.SectionStepData
import com.bratador.bluetooth.model.SectionStepDataList
import com.bratador.bluetooth.model.SedentaryConfig
import com.bratador.bluetooth.model.SportModeData
import com.bratador.bluetooth.model.SportModeDataList
import com.bratador.bluetooth.model.TemperatureData
import com.bratador.bluetooth.model.WeatherConfig
import com.bratador.bluetooth.model._AlarmClockConfigInfo
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Holds the state for one connected device: the connection state, the device's name and type, the
 * ECG flag, two listener lists and the alarm map. The SDK hooks registered in init write into this
 * instance.
 */
class BleService : IBleService {

    @Volatile
    private var mConnectState: ConnectState = ConnectState.Unknown

    /**
     * Set to the joined name and MAC only when connectDevice succeeds, and cleared by both
     * disconnect paths.
     */
    @Volatile
    private var deviceName: String = ""

    /**
     * Chosen from the name passed to connectDevice. It is null when the name matches neither
     * pattern, and after any disconnect. syncTemperature and deleteTemperature branch on it, so an
     * unknown type takes their non-FourthWatch path.
     */
    @Volatile
    private var deviceType: DeviceType? = null

    /**
     * Gates stopEcgDetect: while false, it reports success without contacting the device. Within
     * this class the flag is only ever set to false, after appEcgTestEnd returns 0; internal
     * visibility lets other code in the module change it.
     */
    @Volatile
    internal var isEcgDetecting: Boolean = false

    /**
     * Receivers of device-initiated messages from the deviceToApp hook. Registration skips
     * duplicates, and the list is iterated on the main thread when a message arrives.
     */
    private val device2AppMsgListenerList = mutableListOf<Device2AppMsgListener>()
    /**
     * Receivers of connection-state changes; notifyBleStateChange walks this list on the main
     * thread.
     */
    private val connectStateListenerList = mutableListOf<IBleConnectStateListener>()

    /**
     * Bound to the main looper; runOnUIThread posts through it when it is called from another
     * thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Maps alarmId to the decoded alarm. getAlarmClockRemind fills it, and updateAlarmClockRemind
     * and deleteAlarmClockRemind look entries up. Entries are added or overwritten but never
     * removed here. A concurrent map is used because SDK callback threads write it.
     */
    private val alarmClockConfigMap = ConcurrentHashMap<Int, AlarmClockConfigInfo>()

    /**
     * Skips the post when nobody listens. mConnectState is read inside the runnable, so a posted
     * notification reports the state current when it runs, which may be newer than the change that
     * triggered it.
     */
    private fun notifyBleStateChange() {
        if (connectStateListenerList.isEmpty()) return
        runOnUIThread {
            connectStateListenerList.forEach { it.onBleStateChanged(mConnectState) }
        }
    }

    /**
     * Runs the action at once when already on the main looper, keeping it in step with the caller.
     * Otherwise it posts the action to mHandler, so it runs later, after anything already queued
     * there.
     */
    internal fun runOnUIThread(action: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run()
        } else {
            mHandler.post(action)
        }
    }

    /**
     * Fetches the user config from the device and hands it to onReuslt on the SDK's callback
     * thread, not the main thread. Any nonzero code yields null. Callers that need the main thread
     * use getDeviceConfig; getSportStandardRemind uses this form directly so it can count down its
     * latch.
     */
    private fun _getDeviceConfig(onReuslt: (DeviceConfigInfo?) -> Unit) {
        YCBTClient.getDeviceUserConfig { code, _, resultMap ->
            if (code != 0) {
                onReuslt(null)
                return@getDeviceUserConfig
            }
            // JSONObject bridges the untyped SDK map to JSON text that Gson can bind to the
            // DeviceConfigResp fields; only resp.data is passed on.
            val ss = JSONObject(resultMap as MutableMap<*, *>?).toString()
            val resp = Gson().fromJson(ss, DeviceConfigResp::class.java)
            onReuslt(resp.data)
        }
    }

    /**
     * Initialises the SDK client and installs the two hooks that drive the rest of the class: the
     * BLE state listener and the device-to-app message hook. Neither listener list receives
     * anything until these hooks are installed.
     */
    override fun init(context: Context) {
        YCBTClient.initClient(context, false)
        // 蓝牙连接状态监听
        YCBTClient.registerBleStateChange { bleState ->
            // the older screens read the watch's link from MyApplication.thirdConnect
            if (bleState == BleState.Ble_CharacteristicNotification || bleState == BleState.Ble_Disconnect)
                // Only the two states handled below touch thirdConnect; every other state leaves
                // its last value in place.
                MyApplication.thirdConnect = bleState == BleState.Ble_CharacteristicNotification

            // Maps SDK states onto ConnectState and notifies listeners for each change made here.
            when (bleState) {
                BleState.Ble_CharacteristicNotification -> {
                    mConnectState = ConnectState.ConnectSuccess
                    notifyBleStateChange()
                }
                BleState.Ble_Disconnect -> {
                    // A dropped link clears the name and type just as disconnectDevice does, so
                    // choices based on deviceType fall back to their default branch.
                    deviceName = ""
                    deviceType = null
                    mConnectState = ConnectState.DisConnect
                    notifyBleStateChange()
                }
                else -> {
                    // States at or above Ble_Default are ignored and leave mConnectState
                    // unchanged. Any lower state not listed above counts as a failed connection.
                    if (bleState >= BleState.Ble_Default) return@registerBleStateChange
                    mConnectState = ConnectState.ConnectFail
                    notifyBleStateChange()
                }
            }
        }
        // 设备消息回调
        YCBTClient.deviceToApp { _, resultMap ->
            if (device2AppMsgListenerList.isEmpty() || resultMap == null) return@deviceToApp
            // Messages are dropped when no listener is registered or the map is null. The cast to
            // HashMap<String, Int> is unchecked: only the map's class is checked, and a value of
            // another type only shows up when a listener reads it.
            runOnUIThread {
                device2AppMsgListenerList.forEach {
                    @Suppress("UNCHECKED_CAST")
                    it.onMsgReceiver(resultMap as HashMap<String, Int>)
                }
            }
        }
    }

    override fun getCurrentDeviceName(): String {
        return deviceName
    }

    override fun getDeviceType(): DeviceType? {
        return deviceType
    }

    /**
     * Reads id, version and battery level from data. A missing field, or one that is not the
     * expected Kotlin type, defaults on its own: 0 for the numbers and "0" for the version. For
     * example, data holding only deviceId 7 and deviceBatteryValue 80 gives (7, "0", 80). The same
     * all-default triple is sent when code is nonzero or the map is empty.
     */
    override fun getDeiceInfo(callback: (deviceId: Int, deviceVersion: String, deviceBatteryValue: Int) -> Unit) {
        YCBTClient.getDeviceInfo { code, ratio, resultMap ->
            if (code == 0 && !resultMap.isNullOrEmpty()) {
                val data = resultMap["data"] as? HashMap<*, *>
                val deviceId = data?.get("deviceId") as? Int
                val deviceVersion = data?.get("deviceVersion") as? String
                val deviceBatteryValue = data?.get("deviceBatteryValue") as? Int
                runOnUIThread {
                    callback.invoke(
                        deviceId ?: 0,
                        deviceVersion ?: "0",
                        deviceBatteryValue ?: 0
                    )
                }
            } else {
                runOnUIThread {
                    callback.invoke(
                        0, "0", 0
                    )
                }
            }
        }
    }

    /**
     * Main-thread form of _getDeviceConfig; the config it passes on is null when the device
     * request fails.
     */
    override fun getDeviceConfig(callback: (DeviceConfigInfo?) -> Unit) {
        _getDeviceConfig { deviceConfigInfo ->
            runOnUIThread {
                callback.invoke(deviceConfigInfo)
            }
        }
    }

    // 注册接收设备2App 消息
    override fun registerDeviceMsgListener(device2AppMsgListener: Device2AppMsgListener) {
        // Adds the listener once. A second registration of the same instance, compared with
        // equals, is ignored, so a single unregister removes it.
        if (device2AppMsgListenerList.isNotEmpty() && device2AppMsgListenerList.contains(
                device2AppMsgListener
            )
        ) return
        device2AppMsgListenerList.add(device2AppMsgListener)
    }

    // 解注册设备2App 消息
    override fun unRegisterDeviceMsgListener(device2AppMsgListener: Device2AppMsgListener) {
        if (device2AppMsgListenerList.isNotEmpty() && device2AppMsgListenerList.contains(
                device2AppMsgListener
            )
        ) {
            // remove is only reached for a listener already in the list; an unknown listener
            // leaves the list unchanged.
            device2AppMsgListenerList.remove(device2AppMsgListener)
        }
    }

    override fun getConnectState(): ConnectState {
        return mConnectState
    }

    // 注册连接状态接收
    override fun registerConnectListener(listener: IBleConnectStateListener) {
        // Same duplicate rule as registerDeviceMsgListener, applied to connection-state listeners.
        if (connectStateListenerList.isNotEmpty() && connectStateListenerList.contains(
                listener
            )
        ) return
        connectStateListenerList.add(listener)
    }

    // 反注册连接状态接收
    override fun unRegisterConnectListener(listener: IBleConnectStateListener) {
        if (connectStateListenerList.isNotEmpty() && connectStateListenerList.contains(
                listener
            )
        ) {
            connectStateListenerList.remove(listener)
        }
    }

    // 查询备查设备
    override fun startScan(scanCallback: (DeviceScanInfo?) -> Unit, timeout: Int?) {
        // Marks Scanning and notifies before the SDK scan starts, so stopScan can act straight
        // away. Results arrive on the SDK thread, and scanCallback is called there directly, once
        // per device found. Devices without a MAC or a name are dropped. Any nonzero code sets
        // ScanTimeout and passes null to scanCallback. A null timeout falls back to 5.
        mConnectState = ConnectState.Scanning
        notifyBleStateChange()
        YCBTClient.startScanBle({ code: Int, bean: ScanDeviceBean? ->
            if (code == 0) {
                if (bean?.deviceMac != null && bean.deviceName != null) {
                    scanCallback.invoke(
                        DeviceScanInfo(
                            deviceMac = bean.deviceMac,
                            deviceName = bean.deviceName,
                            deviceRssi = bean.deviceRssi
                        )
                    )
                }
            } else {
                mConnectState = ConnectState.ScanTimeout
                notifyBleStateChange()
                scanCallback.invoke(null)
            }
        }, timeout ?: 5)
    }

    override fun stopScan() {
        // Acts only while Scanning, so a call after a timeout, a stop or a connect does nothing.
        // The state changes and listeners hear of it before the SDK is told to stop.
        if (mConnectState != ConnectState.Scanning) return
        mConnectState = ConnectState.ScanStopped
        notifyBleStateChange()
        YCBTClient.stopScanBle()
    }

    // 连接设备
    override fun connectDevice(
        name: String,
        mac: String,
        callback: ((Boolean) -> Unit)?
    ) {
        // connect device
        mConnectState = ConnectState.Connecting
        // Listeners hear Connecting here. The result callback below updates mConnectState but does
        // not call notifyBleStateChange, so any further listener update comes from the state hook
        // installed in init.
        notifyBleStateChange()
        YCBTClient.connectBle(mac, { code: Int ->
            if (code == 0) {
                // Joins the caller's name and MAC with a slash; for example, name N and mac M give
                // "N/M".
                deviceName = "$name/$mac"
                // Substring match on the name: a name containing SHW maps to FourthWatch, one
                // containing Sungo3 maps to ThirdWristband, and anything else maps to null. SHW is
                // tested first, so a name containing both gets FourthWatch.
                deviceType = when {
                    name.contains("SHW") -> DeviceType.FourthWatch
                    name.contains("Sungo3") -> DeviceType.ThirdWristband
                    else -> null
                }
                mConnectState = ConnectState.ConnectSuccess
            } else {
                mConnectState = ConnectState.ConnectFail
            }
            // The callback runs on the main thread and receives true only for code 0.
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        })
    }

    override fun disconnectDevice() {
        // Does nothing unless the state is ConnectSuccess. Name, type and state are cleared before
        // the SDK disconnect, and this method does not notify listeners itself.
        if (mConnectState != ConnectState.ConnectSuccess) return
        mConnectState = ConnectState.DisConnect
        deviceName = ""
        deviceType = null
        YCBTClient.disconnectBle()
    }

    override fun getDeviceModel(callback: (model: Int) -> Unit) {
        // Reports currentSystemWorkingMode on the main thread. A failed request, a missing key or
        // a non-Int value all give 0, so 0 is reported both for failure and for a real mode 0.
        YCBTClient.getCurrentSystemWorkingMode(object : BleDataResponse {
            override fun onDataResponse(code: Int, rate: Float, resultMap: HashMap<*, *>?) {
                runOnUIThread {
                    if (code != 0) {
                        callback.invoke(0)
                        return@runOnUIThread
                    }
                    val currentSystemWorkingMode = resultMap?.get("currentSystemWorkingMode") as? Int
                    callback.invoke(currentSystemWorkingMode ?: 0)
                }
            }
        })
    }

    override fun setDeviceModel(model: Int, callback: ((Boolean) -> Unit)?) {
        // Most setters below share this shape: one SDK call, then the callback on the main thread,
        // with true only when code is 0.
        YCBTClient.settingWorkingMode(model) { code, _, _ ->
            printDebug("setDeviceModel -> $code")
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    override fun setTimeModel(model: Int, callback: ((Boolean) -> Unit)?) {
        // Only the fourth settingUnit argument comes from the caller; the first three are always
        // sent as 0.
        YCBTClient.settingUnit(0, 0, 0, model) { code, _, _ ->
            printDebug("setTimeModel -> $code")
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    override fun setDisconnectRemind(open: Boolean, callback: ((Boolean) -> Unit)?) {
        // Uses the same SDK call as setSportStandardRemind; only the second argument differs, 0
        // here and 1 there.
        YCBTClient.settingBraceletStatusAlert(open, 0) { code, _, _ ->
            printDebug("setDisconnectRemind -> $code")
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    override fun setTemperatureRemind(open: Boolean, callback: ((Boolean) -> Unit)?) {
        // Only the on/off flag varies. The four numeric arguments are the same constants on every
        // call, including when the reminder is turned off.
        YCBTClient.newSettingTemperatureAlarm(open, 37, 20, 3, 2) { code, _, _ ->
            printDebug("setTemperatureRemind -> $code")
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    /**
     * Decodes longSitRepeat, read as one byte whose top bit is the on/off flag and whose lower
     * seven bits are repeat slots. It then copies the two time windows and the interval from the
     * device config. With a null config the result keeps SedentaryConfig's defaults and has no
     * repeat days.
     */
    override fun getSedentaryRemind(callback: (sedentaryConfig: SedentaryConfig) -> Unit) {
        getDeviceConfig { deviceConfigInfo ->
            val sedentaryConfig = SedentaryConfig()
            // For values in 0..255, shr(7) isolates the top bit. For example, 133 (10000101) gives
            // 1, so open is true; a null config leaves open at its default.
            val longSitRemind =
                deviceConfigInfo?.longSitRepeat?.shr(7)
            if (longSitRemind != null) {
                sedentaryConfig.open = (longSitRemind == 1)
            }
            // Builds an 8-digit string, most significant bit first, so index 0 is the flag and
            // indices 1..7 are the slots. For example, 133 gives "10000101", which adds
            // int2Repeat(5) and int2Repeat(7). Values above 255 give more than 8 digits and shift
            // these positions.
            val toCharArray = (deviceConfigInfo?.longSitRepeat ?: 0).toString(2)
                .padStart(8, '0')
                .toCharArray()
                .map { "${it.digitToInt()}" }
            for (i in toCharArray.indices) {
                val x = toCharArray[i]
                // Index 0 is the on/off flag, already read above, so it never becomes a repeat
                // day.
                if (x != "1" || i == 0) {
                    continue
                }
                sedentaryConfig.longSitRepeat += Repeat.int2Repeat(i)
            }

            // The time windows and the interval are copied only when a config exists; otherwise
            // the defaults stay.
            deviceConfigInfo?.run {
                sedentaryConfig.longSitStartHour1 = this.longSitStartHour1
                sedentaryConfig.longSitStartMin1 = this.longSitStartMin1
                sedentaryConfig.longSitEndHour1 = this.longSitEndHour1
                sedentaryConfig.longSitEndMin1 = this.longSitEndMin1

                sedentaryConfig.longSitStartHour2 = this.longSitStartHour2
                sedentaryConfig.longSitStartMin2 = this.longSitStartMin2
                sedentaryConfig.longSitEndHour2 = this.longSitEndHour2
                sedentaryConfig.longSitEndMin2 = this.longSitEndMin2

                sedentaryConfig.longSitInterval = this.longSitInterval
            }
            runOnUIThread {
                callback.invoke(sedentaryConfig)
            }
        }
    }

    override fun setSedentaryRemind(
        config: SedentaryConfig,
        callback: ((Boolean) -> Unit)?
    ) {
        // The inverse of getSedentaryRemind's decode: slot 0 holds open, slot Repeat.value holds
        // each repeat day, and the eight digits are read as one byte, most significant bit first.
        // For example, open with values 1 and 7 gives 11000001, sent as 193. Each value must be in
        // 1..7: 0 would overwrite the flag slot, and 8 or more throws
        // ArrayIndexOutOfBoundsException.
        val binaryArray = IntArray(8)
        binaryArray[0] = if (config.open) 1 else 0
        config.longSitRepeat.forEach { binaryArray[it.value] = 1 }
        val binaryString = binaryArray.joinToString("") { it.toString() }
        val decimalRepresentation = binaryString.toInt(2)
        YCBTClient.settingLongsite(
            config.longSitStartHour1,
            config.longSitStartMin1,
            config.longSitEndHour1,
            config.longSitEndMin1,
            config.longSitStartHour2,
            config.longSitStartMin2,
            config.longSitEndHour2,
            config.longSitEndMin2,
            config.longSitInterval,
            decimalRepresentation
        ) { code, _, _ ->
            printDebug("setSedentaryRemind -> $code")
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    /**
     * Loads all alarms and decodes each repeat byte. Each alarm gets a hash-based alarmId and is
     * stored in alarmClockConfigMap so that update and delete can find it later. The reply code is
     * not checked: only a null or empty map decides that the callback gets null. The list is built
     * on the SDK thread and delivered on the main thread.
     */
    override fun getAlarmClockRemind(callback: (alarmClockConfigInfoList: List<AlarmClockConfigInfo>?) -> Unit) {
        YCBTClient.settingGetAllAlarm { code, _, resultMap ->
            if (resultMap.isNullOrEmpty()) {
                runOnUIThread {
                    callback(null)
                }
                return@settingGetAllAlarm
            }
            // data is cast to List and re-serialised through JSONArray so Gson can bind it to
            // _AlarmClockConfigInfo; a missing data entry or another type throws at this cast.
            val alarmJson = JSONArray(resultMap["data"] as List<*>).toString()
            val resp: List<_AlarmClockConfigInfo>? =
                Gson().fromJsonProxy(
                    alarmJson,
                    object : TypeToken<List<_AlarmClockConfigInfo>>() {}.type
                )
            val alarmClockConfigInfoList = resp?.map {
                // toString(2) drops leading zeros. For example, alarmRepeat 3 gives "11", which is
                // padded below to 00000011: open is false and the repeats sit at indices 6 and 7.
                val binaryString = it.alarmRepeat.toString(2)
                val repeatList = binaryString.toCharArray().map {
                    it.digitToInt().toInt()
                }.toMutableList()
                // left-pad the bits with zeros up to 8 positions
                val toCharArray = MutableList(8 - repeatList.size) { 0 }.also {
                    it.addAll(repeatList)
                }
                // The first padded bit is the on/off flag. alarmRepeat must stay in 0..255: a
                // longer bit string makes the pad size negative, and MutableList then throws.
                val open = toCharArray.first() == 1
                val repeat = mutableListOf<Repeat>()
                // Indices 1..7 become Repeat values. The list is reversed below, so alarmRepeat
                // runs from the slot at index 7 down to index 1.
                toCharArray.forEachIndexed { index, i ->
                    if (i == 1 && index != 0) {
                        repeat.add(Repeat.int2Repeat(index))
                    }
                }
                val eachAlarmInfo = AlarmClockConfigInfo(
                    open = open,
                    alarmType = it.alarmType,
                    alarmHour = it.alarmHour,
                    alarmMin = it.alarmMin,
                    alarmRepeat = repeat.reversed(),
                    alarmDelayTime = it.alarmDelayTime
                )
                // alarmId comes from hashCode() taken before alarmId is set, so it depends on
                // whatever AlarmClockConfigInfo's hashCode uses. Two alarms with the same hash
                // share one map entry, and the later one wins.
                val alarmId = eachAlarmInfo.hashCode()
                eachAlarmInfo.alarmId = alarmId
                alarmClockConfigMap[alarmId] = eachAlarmInfo
                eachAlarmInfo
            }
            runOnUIThread {
                callback.invoke(alarmClockConfigInfoList)
            }
        }
    }

    override fun setAlarmClockRemind(
        config: AlarmClockConfigInfo,
        callback: ((Boolean) -> Unit)?
    ) {
        // Adds a new alarm using the same byte packing as setSedentaryRemind. Success is read from
        // resultMap["code"], not from the callback's code: a null or empty map, or a code entry
        // other than 0, gives false. The new alarm gets no alarmId here; a later
        // getAlarmClockRemind must run before it can be updated or deleted.
        val binaryArray = IntArray(8)
        binaryArray[0] = if (config.open) 1 else 0
        config.alarmRepeat.forEach { binaryArray[it.value] = 1 }
        val binaryString = binaryArray.joinToString("") { it.toString() }
        val decimalRepresentation = binaryString.toInt(2)
        YCBTClient.settingAddAlarm(
            config.alarmType,
            config.alarmHour,
            config.alarmMin,
            decimalRepresentation,
            config.alarmDelayTime
        ) { code, _, resultMap ->
            printDebug("setAlarmClockRemind -> $code")
            runOnUIThread {
                callback?.invoke(!(resultMap.isNullOrEmpty() || resultMap["code"] != 0))
            }
        }
    }

    override fun updateAlarmClockRemind(
        oldAlarmId: Int,
        newConfig: AlarmClockConfigInfo,
        callback: ((Boolean) -> Unit)?
    ) {
        // The device identifies the alarm by the old hour and minute stored in
        // alarmClockConfigMap, so oldAlarmId must come from an earlier getAlarmClockRemind. An
        // unknown id reports false without any SDK call. The map entry is not changed afterwards,
        // so the old id still holds the old time.
        val alarmClockConfigInfo = alarmClockConfigMap[oldAlarmId]
        if (alarmClockConfigInfo == null) {
            printDebug("updateAlarmClockRemind -> alarm not found!")
            runOnUIThread {
                callback?.invoke(false)
            }
            return
        }
        // Packs newConfig's flag and repeat days into one byte in the same way as
        // setAlarmClockRemind.
        val binaryArray = IntArray(8)
        binaryArray[0] = if (newConfig.open) 1 else 0
        newConfig.alarmRepeat.forEach { binaryArray[it.value] = 1 }
        val binaryString = binaryArray.joinToString("") { it.toString() }
        val decimalRepresentation = binaryString.toInt(2)
        YCBTClient.settingModfiyAlarm(
            //old
            alarmClockConfigInfo.alarmHour,
            alarmClockConfigInfo.alarmMin,
            //new
            newConfig.alarmType,
            newConfig.alarmHour,
            newConfig.alarmMin,
            decimalRepresentation,
            newConfig.alarmDelayTime
        ) { code, _, resultMap ->
            printDebug("updateAlarmClockRemind -> $code")
            runOnUIThread {
                callback?.invoke(!(resultMap.isNullOrEmpty() || resultMap["code"] != 0))
            }
        }
    }

    override fun deleteAlarmClockRemind(alarmId: Int, callback: ((Boolean) -> Unit)?) {
        // Also keyed on the stored hour and minute; an unknown id reports false, and the map entry
        // stays in place after a successful delete.
        val alarmClockConfigInfo = alarmClockConfigMap[alarmId]
        if (alarmClockConfigInfo == null) {
            printDebug("deleteAlarmClockRemind -> alarm not found!")
            runOnUIThread {
                callback?.invoke(false)
            }
            return
        }
        YCBTClient.settingDeleteAlarm(
            alarmClockConfigInfo.alarmHour,
            alarmClockConfigInfo.alarmMin
        ) { code, _, resultMap ->
            printDebug("deleteAlarmClockRemind -> $code")
            runOnUIThread {
                callback?.invoke(!(resultMap.isNullOrEmpty() || resultMap["code"] != 0))
            }
        }
    }

    /**
     * Reads the flag from the top bit of sleepswitch and the time from the device config. The bits
     * decoded below fill repeat first, but whenever the config is present, repeat is then replaced
     * by the day list saved locally by setEarlySleepRemind.
     */
    override fun getEarlySleepRemind(callback: (earlySleepConfig: EarlySleepConfig) -> Unit) {
        getDeviceConfig { deviceConfigInfo ->
            val earlySleepConfig = EarlySleepConfig()
            val sleepRemind =
                deviceConfigInfo?.sleepswitch?.shr(7)
            if (sleepRemind != null) {
                earlySleepConfig.open = (sleepRemind == 1)
            }
            val toCharArray =
                (deviceConfigInfo?.sleepswitch ?: 0).toString(2).padStart(
                    8,
                    '0'
                )
                    .toCharArray()
                    .map { "${it.digitToInt()}" }
            for (i in toCharArray.indices) {
                val x = toCharArray[i]
                if (x != "1" || i == 0) {
                    continue
                }
                earlySleepConfig.repeat += Repeat.int2Repeat(i)
            }

            deviceConfigInfo?.run {
                earlySleepConfig.hour = this.sleeptimehour
                earlySleepConfig.min = this.sleeptimemin
                // The repeat days come from SaveKV under early_sleep_repeat, stored as the JSON
                // list of Repeat.value ints written by setEarlySleepRemind; a null at any step
                // gives an empty list.
                earlySleepConfig.repeat = SaveKV.getInstance()
                    .get("early_sleep_repeat", "")
                    ?.let { Gson().fromJsonProxy<List<Int>>(it, object : TypeToken<List<Int>>() {}.type) }
                    ?.map { Repeat.int2Repeat(it) }
                    ?.toMutableList() ?: mutableListOf()
            }
            runOnUIThread {
                callback.invoke(earlySleepConfig)
            }
        }
    }

    override fun setEarlySleepRemind(
        config: EarlySleepConfig,
        callback: ((Boolean) -> Unit)?
    ) {
        // Packs open and repeat into one byte, as setSedentaryRemind does. The repeat values are
        // saved locally before the request is sent, so the saved list changes even if the device
        // rejects the setting. For example, values 2 and 3 are stored as [2,3].
        val binaryArray = IntArray(8)
        binaryArray[0] = if (config.open) 1 else 0
        config.repeat.forEach { binaryArray[it.value] = 1 }
        val binaryString = binaryArray.joinToString("") { it.toString() }
        val decimalRepresentation = binaryString.toInt(2)
        SaveKV.getInstance().put(
            "early_sleep_repeat",
            Gson().toJson(config.repeat.map { it.value })
        )
        YCBTClient.settingSleepRemind(
            config.hour,
            config.min,
            decimalRepresentation
        ) { code, _, _ ->
            printDebug("setEarlySleepRemind -> $code")
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    override fun getSportStandardRemind(callback: (Boolean, target: Int) -> Unit) {
        // Runs two requests at the same time and blocks the calling thread until both answer or
        // one second passes. It then reports whatever has been written: open from the remind query
        // and targetStep from the device config. A reply that arrives after the wait is ignored,
        // and the defaults false and 0 are reported in its place. Called on the main thread, this
        // stalls that thread for up to the full second.
        val countDownLatch = CountDownLatch(2)
        var open = false
        var targetStep = 0
        YCBTClient.getDeviceRemindInfo(1) { code, _, resultMap ->
            if (code == 0 && !resultMap.isNullOrEmpty()) {
                // open is true only when deviceRemindInfo is exactly 1; a failed or empty reply
                // leaves it false.
                open = (resultMap["deviceRemindInfo"] as Int) == 1
            }
            countDownLatch.countDown()
        }
        _getDeviceConfig { deviceConfigInfo ->
            deviceConfigInfo?.run {
                targetStep = stepTarget
            }
            countDownLatch.countDown()
        }
        // 等待所有异步操作完成
        countDownLatch.await(1, TimeUnit.SECONDS)
        runOnUIThread {
            callback.invoke(open, targetStep)
        }
    }

    override fun setSportStandardRemind(
        open: Boolean,
        targetStep: Int?,
        callback: ((Boolean) -> Unit)?
    ) {
        // 使用 CountDownLatch 来等待两个异步操作完成
        val countDownLatch = CountDownLatch(2)
        // Each reply overwrites result, so with a target step the reported value is the code of
        // whichever reply ran last. Without a target step the latch is counted down here, and only
        // the alert reply counts. The wait lasts at most five seconds and blocks the calling
        // thread; if it runs out, result holds whatever was written, or false if nothing was.
        var result = false
        YCBTClient.settingBraceletStatusAlert(open, 1) { code, _, _ ->
            result = (code == 0)
            countDownLatch.countDown()
        }
        if (targetStep != null) {
            // Only the second settingGoal argument is taken from targetStep; the others are sent
            // as 0.
            YCBTClient.settingGoal(0, targetStep, 0, 0) { code, _, _ ->
                result = (code == 0)
                countDownLatch.countDown()
            }
        } else countDownLatch.countDown()
        // 等待所有异步操作完成
        countDownLatch.await(5, TimeUnit.SECONDS)
        runOnUIThread {
            printDebug("setSportStandardRemind -> $result")
            callback?.invoke(result)
        }
    }

    /**
     * Combines two sources: the switch and the high threshold come from the device config, and the
     * low threshold comes from SaveKV. isOpen is true only for heartAlarmSwitch 1. A null config
     * gives false and a high value of 0, while the low value still comes from local storage.
     */
    override fun getHeartRemind(callback: (isOpen: Boolean, lowHeart: Int, heightHeart: Int) -> Unit) {
        getDeviceConfig { deviceConfigInfo ->
            val heartThresholdConfig = deviceConfigInfo
            val isOpen = heartThresholdConfig?.heartAlarmSwitch
            val heightThreshHold = heartThresholdConfig?.heartAlarmValue
            // the low threshold is kept locally when it is set
            val lowThreshHold = SaveKV.getInstance().getInt("lowHeartRemind", 0)
            runOnUIThread {
                callback.invoke(
                    isOpen == 1,
                    lowThreshHold,
                    heightThreshHold ?: 0
                )
            }
        }
    }

    override fun setHeartRemind(
        open: Boolean,
        heightHeart: Int,
        lowHeart: Int,
        callback: ((Boolean) -> Unit)?
    ) {
        // lowHeart is saved when the reply arrives, whatever the code, so after a failed request
        // getHeartRemind still returns the new low value.
        YCBTClient.settingHeartAlarm(
            (if (open) 1 else 0),
            heightHeart,
            lowHeart,
        ) { code, _, _ ->
            SaveKV.getInstance().put("lowHeartRemind", lowHeart)
            runOnUIThread {
                printDebug("setHeartRemind -> $code")
                callback?.invoke(code == 0)
            }
        }
    }

    override fun resetFactory(callback: ((Boolean) -> Unit)?) {
        // The result reflects only the reply code; nothing in this class is reset along with the
        // device.
        YCBTClient.settingRestoreFactory { code, _, _ ->
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    override fun setWeather(config: WeatherConfig, callback: ((Boolean) -> Unit)?) {
        // weatherType and moonType are sent as their value fields; the other fields are passed
        // through as given.
        YCBTClient.appTodayWeather(
            config.lowTemp,
            config.heightTemp,
            config.currentTemp,
            config.weatherType.value,
            config.windDirection,
            config.windPower,
            config.currentLocation,
            config.moonType.value
        ) { code, ratio, resultMap ->
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    override fun setHeartInterval(
        type: SportType,
        minHeart: Int,
        maxHeart: Int,
        callback: ((Boolean) -> Unit)?
    ) {
        // The sport type is sent as its value field, together with the two heart bounds.
        YCBTClient.settingExerciseHeartRateZone(
            type.value,
            minHeart,
            maxHeart
        ) { code, ratio, resultMap ->
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    override fun setTime(callback: ((Boolean) -> Unit)?) {
        // syncTime takes no time from the caller; the callback reports only whether code was 0.
        YCBTClient.syncTime { code, ratio, resultMap ->
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    override fun setMobileModel(model: String, callback: ((Boolean) -> Unit)?) {
        YCBTClient.appMobileModel(model) { code, ratio, resultMap ->
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    override fun setScreenBrightness(level: Int, callback: ((Boolean) -> Unit)?) {
        YCBTClient.settingDisplayBrightness(level) { code, ratio, resultMap ->
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    override fun findDevice(isOpen: Boolean, callback: ((Boolean) -> Unit)?) {
        // Only on/off comes from isOpen; 5 and 3 are sent unchanged on every call.
        YCBTClient.appFindDevice(
            if (isOpen) 1 else 0,
            5,
            3
        ) { code, ratio, resultMap ->
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    override fun setHandUp(isOpen: Boolean, callback: ((Boolean) -> Unit)?) {
        YCBTClient.settingRaiseScreen(
            if (isOpen) 1 else 0
        ) { code, ratio, resultMap ->
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    override fun setLanguage(callback: ((Boolean) -> Unit)?) {
        // Always sends 1 as the language argument; the caller has no way to choose another.
        YCBTClient.settingLanguage(1) { code, ratio, resultMap ->
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    override fun setTemperatureMonitor(callback: ((Boolean) -> Unit)?) {
        // Sends fixed arguments, true and 10, so it can only enable the monitor with that setting.
        YCBTClient.settingTemperatureMonitor(true, 10) { code, ratio, resultMap ->
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    override fun setHeartMonitor(callback: ((Boolean) -> Unit)?) {
        // Sends fixed arguments, 1 and 10, on every call.
        YCBTClient.settingHeartMonitor(1, 10) { code, ratio, resultMap ->
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    override fun setPpgMonitor(callback: ((Boolean) -> Unit)?) {
        // Sends the fixed arguments 1, 90 and 60 on every call.
        YCBTClient.settingPpgCollect(1, 90, 60) { code, ratio, resultMap ->
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    override fun setSportWarring(index: Int, callback: ((Boolean) -> Unit)?) {
        // index is passed through, and the second argument is always null.
        YCBTClient.appEarlyWarning(index, null) { code, ratio, resultMap ->
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    override fun pushMsg2Device(type: Int, message: String?, callback: ((isSuccess: Boolean) -> Unit)?) {
        // message may be null and is passed on as it is.
        YCBTClient.appPushMessage(type, message) { code, ratio, resultMap ->
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    /**
     * Only code 1 is treated as failure; any other code is parsed as success. The map's toString()
     * is parsed as JSON and nowStep is read as a string. A null map, a parse error or a missing
     * key all report success with "0".
     */
    override fun syncAllStepCount(callback: (isSuccess: Boolean, stepCount: String) -> Unit) {
        YCBTClient.getNowStep { code, ratio, resultMap ->
            runOnUIThread {
                if (code == 1) {
                    callback.invoke(false, "0")
                    return@runOnUIThread
                }
                if (resultMap == null) {
                    callback.invoke(true, "0")
                    return@runOnUIThread
                }
                try {
                    val result = JSONObject(resultMap.toString())
                    val stepCount = result.getString("nowStep")
                    callback.invoke(true, stepCount)
                } catch (e: Exception) {
                    callback.invoke(true, "0")
                }
            }
        }
    }

    /**
     * Same flow as syncAllStepCount, but it reads SleepTotalTime from the history outline.
     */
    override fun syncAllSleepTime(callback: (isSuccess: Boolean, sleepCount: String) -> Unit) {
        YCBTClient.getHistoryOutline { code, ratio, resultMap ->
            runOnUIThread {
                if (code == 1) {
                    callback.invoke(false, "0")
                    return@runOnUIThread
                }
                if (resultMap == null) {
                    callback.invoke(true, "0")
                    return@runOnUIThread
                }
                try {
                    val result = JSONObject(resultMap.toString())
                    val sleepCount = result.getString("SleepTotalTime")
                    callback.invoke(true, sleepCount)
                } catch (e: Exception) {
                    callback.invoke(true, "0")
                }
            }
        }
    }

    /**
     * Sets the pattern shared by the history syncs below. It requests one history type by its
     * code. Code 1 means failure with an empty list, and an empty map means success with an empty
     * list. Otherwise the map's toString() is bound to the list model with Gson. A null parse or
     * empty data also gives success with an empty list, so empty history and an unreadable reply
     * look the same to the caller.
     */
    override fun syncHeartRate(callback: (isSuccess: Boolean, heartRateList: List<HeartRateData>) -> Unit) {
        YCBTClient.healthHistoryData(1286) { code, ratio, resultMap ->
            runOnUIThread {
                if (code == 1) {
                    callback.invoke(false, emptyList())
                    return@runOnUIThread
                }
                if (resultMap.isNullOrEmpty()) {
                    callback.invoke(true, emptyList())
                    return@runOnUIThread
                }
                Gson().fromJsonProxy(
                    resultMap.toString(),
                    HeartRateDataList::class.java
                ).let { r ->
                    if (r != null && !r.data.isNullOrEmpty()) {
                        callback.invoke(true, r.data)
                    } else {
                        callback.invoke(
                            true, emptyList()
                        )
                    }
                }
            }
        }
    }

    /**
     * Same flow as syncHeartRate, bound to SectionStepDataList.
     */
    override fun syncSectionStep(callback: (isSuccess: Boolean, stepDataList: List<SectionStepData>) -> Unit) {
        YCBTClient.healthHistoryData(1282) { code, ratio, resultMap ->
            runOnUIThread {
                if (code == 1) {
                    callback.invoke(false, emptyList())
                    return@runOnUIThread
                }
                if (resultMap.isNullOrEmpty()) {
                    callback.invoke(true, emptyList())
                    return@runOnUIThread
                }
                Gson().fromJsonProxy(
                    resultMap.toString(),
                    SectionStepDataList::class.java
                ).let { r ->
                    if (r != null && !r.data.isNullOrEmpty()) {
                        callback.invoke(true, r.data)
                    } else {
                        callback.invoke(
                            true, emptyList()
                        )
                    }
                }
            }
        }
    }

    /**
     * Same flow as syncHeartRate, bound to SectionSleepDataList.
     */
    override fun syncSectionSleep(callback: (isSuccess: Boolean, sleepDataList: List<SectionSleepData>) -> Unit) {
        YCBTClient.healthHistoryData(1284) { code, ratio, resultMap ->
            runOnUIThread {
                if (code == 1) {
                    callback.invoke(false, emptyList())
                    return@runOnUIThread
                }
                if (resultMap.isNullOrEmpty()) {
                    callback.invoke(true, emptyList())
                    return@runOnUIThread
                }
                Gson().fromJsonProxy(
                    resultMap.toString(),
                    SectionSleepDataList::class.java
                ).let { r ->
                    if (r != null && !r.data.isNullOrEmpty()) {
                        callback.invoke(true, r.data)
                    } else {
                        callback.invoke(
                            true, emptyList()
                        )
                    }
                }
            }
        }
    }

    /**
     * The history type and the record layout both depend on deviceType. It is null after a
     * disconnect, so then the else branch is taken.
     */
    override fun syncTemperature(callback: (isSuccess: Boolean, temperatureList: List<TemperatureData>) -> Unit) {
        if (deviceType == DeviceType.FourthWatch) {
            YCBTClient.healthHistoryData(
                1310
            ) { code, ratio, resultMap ->
                runOnUIThread {
                    if (code == 1) {
                        callback.invoke(false, emptyList())
                        return@runOnUIThread
                    }
                    if (resultMap.isNullOrEmpty()) {
                        callback.invoke(true, emptyList())
                        return@runOnUIThread
                    }
                    // data must be an ArrayList; any other type, like a missing entry, gives
                    // success with an empty list.
                    val temperatureList = resultMap["data"] as? ArrayList<*>
                    if (temperatureList.isNullOrEmpty()) {
                        callback.invoke(true, emptyList())
                        return@runOnUIThread
                    }
                    val temperatureList2: MutableList<TemperatureData> = mutableListOf()
                    temperatureList.forEach {
                        // Null entries are skipped; an entry that is not a HashMap would throw at
                        // this cast.
                        val itTemp = (it as HashMap<*, *>?)
                        itTemp?.apply {
                            // FourthWatch records carry a single tempValue, converted with
                            // Number.toString, so 36.5 stays "36.5". A missing value becomes "0",
                            // and a missing startTime becomes 0L.
                            temperatureList2.add(
                                TemperatureData(
                                    tmpVal = (this["tempValue"] as Number?)
                                        ?.toString() ?: "0",
                                    timeVa = (this["startTime"] as Number?)?.toLong() ?: 0L,
                                )
                            )
                        }
                    }
                    callback.invoke(true, temperatureList2.toList())
                }
            }
        } else {
            YCBTClient.healthHistoryData(
                1289
            ) { code, ratio, resultMap ->
                runOnUIThread {
                    if (code == 1) {
                        callback.invoke(false, emptyList())
                        return@runOnUIThread
                    }
                    if (resultMap.isNullOrEmpty()) {
                        callback.invoke(true, emptyList())
                        return@runOnUIThread
                    }
                    val temperatureList = resultMap["data"] as? ArrayList<*>
                    if (temperatureList.isNullOrEmpty()) {
                        callback.invoke(true, emptyList())
                        return@runOnUIThread
                    }
                    val temperatureList2: MutableList<TemperatureData> = mutableListOf()
                    temperatureList.forEach {
                        val itTemp = (it as HashMap<*, *>?)
                        itTemp?.apply {
                            // Other devices split the reading into tempIntValue and
                            // tempFloatValue, which are joined with a dot: 36 and 5 give "36.5". A
                            // missing part becomes "0", so only a float part of 5 gives "0.5".
                            temperatureList2.add(
                                TemperatureData(
                                    tmpVal = "${
                                        (this["tempIntValue"] as Number?)?.toString() ?: "0"
                                    }.${(this["tempFloatValue"] as Number?)?.toString() ?: "0"}",
                                    timeVa = (this["startTime"] as Number?)?.toLong() ?: 0L,
                                )
                            )
                        }
                    }
                    callback.invoke(true, temperatureList2.toList())
                }
            }
        }
    }

    /**
     * Same flow as syncHeartRate, bound to EnvironmentDataList. data is copied with toList()
     * before it is delivered.
     */
    override fun syncEnvironment(callback: (isSuccess: Boolean, list: List<EnvironmentData>) -> Unit) {
        YCBTClient.healthHistoryData(
            1312
        ) { code, ratio, resultMap ->
            runOnUIThread {
                if (code == 1) {
                    callback.invoke(false, emptyList())
                    return@runOnUIThread
                }
                if (resultMap.isNullOrEmpty()) {
                    callback.invoke(true, emptyList())
                    return@runOnUIThread
                }
                Gson().fromJsonProxy(
                    resultMap.toString(),
                    EnvironmentDataList::class.java
                ).let { environmentDataList ->
                    if (environmentDataList != null && !environmentDataList.data.isNullOrEmpty()) {
                        callback.invoke(true, environmentDataList.data.toList())
                    } else {
                        callback.invoke(
                            true, emptyList()
                        )
                    }
                }
            }
        }
    }

    /**
     * Same flow as syncHeartRate, bound to BloodOxygenDataList, with the data copied before
     * delivery.
     */
    override fun syncBloodOxygen(callback: (isSuccess: Boolean, list: List<BloodOxygenData>) -> Unit) {
        YCBTClient.healthHistoryData(
            1306
        ) { code, ratio, resultMap ->
            runOnUIThread {
                if (code == 1) {
                    callback.invoke(false, emptyList())
                    return@runOnUIThread
                }
                if (resultMap.isNullOrEmpty()) {
                    callback.invoke(true, emptyList())
                    return@runOnUIThread
                }
                Gson().fromJsonProxy(
                    resultMap.toString(),
                    BloodOxygenDataList::class.java
                ).let { bloodOxygenDataList ->
                    if (bloodOxygenDataList != null && !bloodOxygenDataList.data.isNullOrEmpty()) {
                        callback.invoke(true, bloodOxygenDataList.data.toList())
                    } else {
                        callback.invoke(
                            true, emptyList()
                        )
                    }
                }
            }
        }
    }

    /**
     * Same flow as syncHeartRate, bound to HumidityDataList, with the data copied before delivery.
     */
    override fun syncHumidity(callback: (isSuccess: Boolean, list: List<HumidityData>) -> Unit) {
        YCBTClient.healthHistoryData(
            1308
        ) { code, ratio, resultMap ->
            runOnUIThread {
                if (code == 1) {
                    callback.invoke(false, emptyList())
                    return@runOnUIThread
                }
                if (resultMap.isNullOrEmpty()) {
                    callback.invoke(true, emptyList())
                    return@runOnUIThread
                }
                Gson().fromJsonProxy(
                    resultMap.toString(),
                    HumidityDataList::class.java
                ).let { humidityDataList ->
                    if (humidityDataList != null && !humidityDataList.data.isNullOrEmpty()) {
                        callback.invoke(true, humidityDataList.data.toList())
                    } else {
                        callback.invoke(
                            true, emptyList()
                        )
                    }
                }
            }
        }
    }

    /**
     * Same flow as syncHeartRate, bound to SportModeDataList, with the data copied before
     * delivery.
     */
    override fun syncSportModel(callback: (isSuccess: Boolean, list: List<SportModeData>) -> Unit) {
        YCBTClient.healthHistoryData(
            1325
        ) { code, ratio, resultMap ->
            runOnUIThread {
                if (code == 1) {
                    callback.invoke(false, emptyList())
                    return@runOnUIThread
                }
                if (resultMap.isNullOrEmpty()) {
                    callback.invoke(true, emptyList())
                    return@runOnUIThread
                }
                Gson().fromJsonProxy(
                    resultMap.toString(),
                    SportModeDataList::class.java
                ).let { sportModeDataList ->
                    if (sportModeDataList != null && !sportModeDataList.data.isNullOrEmpty()) {
                        callback.invoke(true, sportModeDataList.data.toList())
                    } else {
                        callback.invoke(
                            true, emptyList()
                        )
                    }
                }
            }
        }
    }

    /**
     * Only collectSendTime is kept from each entry, in the order received.
     */
    override fun syncEcgTimestamp(callback: (isSuccess: Boolean, timestamp: List<Long>) -> Unit) {
        YCBTClient.collectEcgList { code, ratio, resultMap ->
            runOnUIThread {
                if (code == 1) {
                    callback.invoke(false, emptyList())
                    return@runOnUIThread
                }
                if (resultMap.isNullOrEmpty()) {
                    callback.invoke(true, emptyList())
                    return@runOnUIThread
                }
                Gson().fromJsonProxy(
                    resultMap.toString(),
                    PegTimeStampDataList::class.java
                ).let { timestampDataList ->
                    if (timestampDataList != null && !timestampDataList.data.isNullOrEmpty()) {
                        val list = mutableListOf<Long>()
                        timestampDataList.data.forEach {
                            list.add(it.collectSendTime)
                        }
                        callback.invoke(true, list)
                    } else {
                        callback.invoke(
                            true, emptyList()
                        )
                    }
                }
            }
        }
    }

    /**
     * Uses the same PegTimeStampDataList model and extraction as syncEcgTimestamp, on the PPG
     * collection list.
     */
    override fun syncPpgTimestamp(callback: (isSuccess: Boolean, timestamp: List<Long>) -> Unit) {
        YCBTClient.collectPpgList { code, ratio, resultMap ->
            runOnUIThread {
                if (code == 1) {
                    callback.invoke(false, emptyList())
                    return@runOnUIThread
                }
                if (resultMap.isNullOrEmpty()) {
                    callback.invoke(true, emptyList())
                    return@runOnUIThread
                }
                Gson().fromJsonProxy(
                    resultMap.toString(),
                    PegTimeStampDataList::class.java
                ).let { timestampDataList ->
                    if (timestampDataList != null && !timestampDataList.data.isNullOrEmpty()) {
                        val list = mutableListOf<Long>()
                        timestampDataList.data.forEach {
                            list.add(it.collectSendTime)
                        }
                        callback.invoke(true, list)
                    } else {
                        callback.invoke(
                            true, emptyList()
                        )
                    }
                }
            }
        }
    }

    /**
     * Each 2023 reply sends the identical request again from the main thread, with no count or
     * delay, so the callback fires only once a different code arrives. data is passed on only if
     * it is a ByteArray; otherwise the callback gets null together with success true.
     */
    override fun syncEcgByTimestamp(timestamp: Int, callback: (isSuccess: Boolean, ecgData: ByteArray?) -> Unit) {
        YCBTClient.collectEcgDataWithTimestamp(timestamp) { code, ratio, resultMap ->
            runOnUIThread {
                // 2023: device busy, request again
                if (code == 2023) {
                    syncEcgByTimestamp(timestamp, callback)
                    return@runOnUIThread
                }
                if (code == 1) {
                    callback.invoke(false, null)
                    return@runOnUIThread
                }
                if (resultMap.isNullOrEmpty()) {
                    callback.invoke(true, null)
                    return@runOnUIThread
                } else {
                    callback.invoke(true, resultMap["data"] as? ByteArray)
                }
            }
        }
    }

    /**
     * Uses the same retry on 2023 and the same result handling as syncEcgByTimestamp, for PPG
     * data.
     */
    override fun syncPpgByTimestamp(timestamp: Int, callback: (isSuccess: Boolean, ppgData: ByteArray?) -> Unit) {
        YCBTClient.collectPpgDataWithTimestamp(
            timestamp
        ) { code, ratio, resultMap ->
            runOnUIThread {
                if (code == 2023) {
                    syncPpgByTimestamp(timestamp, callback)
                    return@runOnUIThread
                }
                if (code == 1) {
                    callback.invoke(false, null)
                    return@runOnUIThread
                }
                if (resultMap.isNullOrEmpty()) {
                    callback.invoke(true, null)
                    return@runOnUIThread
                } else {
                    callback.invoke(true, resultMap["data"] as? ByteArray)
                }
            }
        }
    }

    override fun isEcgDetecting(): Boolean = isEcgDetecting

    /**
     * Chains through stopEcgDetect. The StartEcgDetectCallback object is passed as stopEcgDetect's
     * Boolean callback and also receives startCallback, this service and dataCallback, so whatever
     * follows is driven by that object once the stop result is known, on the main thread.
     */
    override fun startEcgDetect(
        startCallback: ((Boolean) -> Unit)?,
        dataCallback: ((InitiativeData) -> Unit)?
    ) {
        // stop a running detection before starting a new one
        stopEcgDetect(StartEcgDetectCallback(startCallback, this, dataCallback))
    }

    override fun stopEcgDetect(callback: ((Boolean) -> Unit)?) {
        // With no detection active, success is reported without calling the SDK, still through the
        // main thread.
        if (!isEcgDetecting) {
            runOnUIThread {
                callback?.invoke(true)
            }
            return
        }
        YCBTClient.appEcgTestEnd { code, ratio, resultMap ->
            if (code == 0) {
                // The flag is cleared only on code 0; after a failed end it stays true, so a later
                // stop calls the SDK again.
                isEcgDetecting = false
            }
            runOnUIThread {
                callback?.invoke(code == 0)
            }
        }
    }

    /**
     * The delete methods below call the callback directly on the SDK's callback thread, not
     * through runOnUIThread, so a caller that touches the UI has to switch threads itself.
     */
    override fun deleteHeartRate(callback: ((Boolean) -> Unit)?) {
        YCBTClient.deleteHealthHistoryData(
            1346
        ) { code, ratio, resultMap ->
            callback?.invoke(code == 0)
        }
    }

    override fun deleteSectionStep(callback: ((Boolean) -> Unit)?) {
        YCBTClient.deleteHealthHistoryData(
            1344
        ) { code, ratio, resultMap ->
            callback?.invoke(code == 0)
        }
    }

    override fun deleteSectionSleep(callback: ((Boolean) -> Unit)?) {
        YCBTClient.deleteHealthHistoryData(
            1345
        ) { code, ratio, resultMap ->
            callback?.invoke(code == 0)
        }
    }

    /**
     * The branch follows deviceType at the moment of the call; after any disconnect it is null,
     * and 1348 is sent.
     */
    override fun deleteTemperature(callback: ((Boolean) -> Unit)?) {
        // The delete matches the type that syncTemperature read: 1310 on the FourthWatch, 1289 on the others.
        YCBTClient.deleteHealthHistoryData(
            if (deviceType == DeviceType.FourthWatch) 1351 else 1348
        ) { code, ratio, resultMap ->
            callback?.invoke(code == 0)
        }
    }

    override fun deleteEnvironmental(callback: ((Boolean) -> Unit)?) {
        YCBTClient.deleteHealthHistoryData(
            1352
        ) { code, ratio, resultMap ->
            callback?.invoke(code == 0)
        }
    }

    override fun deleteHumidity(callback: ((Boolean) -> Unit)?) {
        YCBTClient.deleteHealthHistoryData(
            1350
        ) { code, ratio, resultMap ->
            callback?.invoke(code == 0)
        }
    }

    override fun deleteBloodOxygen(callback: ((Boolean) -> Unit)?) {
        YCBTClient.deleteHealthHistoryData(
            1349
        ) { code, ratio, resultMap ->
            callback?.invoke(code == 0)
        }
    }

    override fun deleteSportModel(callback: ((Boolean) -> Unit)?) {
        YCBTClient.deleteHealthHistoryData(
            1355
        ) { code, ratio, resultMap ->
            callback?.invoke(code == 0)
        }
    }

    /**
     * timestamp is an Int, while the timestamp syncs return Long values, so a value from those
     * lists has to be narrowed before it is passed here.
     */
    override fun deletePEGByTimestamp(timestamp: Int, callback: ((Boolean) -> Unit)?) {
        YCBTClient.collectDeleteEcgPpg(timestamp) { code, ratio, resultMap ->
            callback?.invoke(code == 0)
        }
    }

    /**
     * The body is empty, so every printDebug call in this class produces no output.
     */
    private fun printDebug(msg: String) {}

    private companion object {
        @Deprecated("")
        private const val TAG = "IBleService"
    }

}
