package com.bratador.bluetooth

import android.content.Context
import com.bratador.bluetooth.model.AlarmClockConfigInfo
import com.bratador.bluetooth.model.BloodOxygenData
import com.bratador.bluetooth.model.DeviceConfigInfo
import com.bratador.bluetooth.model.DeviceScanInfo
import com.bratador.bluetooth.model.EarlySleepConfig
import com.bratador.bluetooth.model.EnvironmentData
import com.bratador.bluetooth.model.HeartRateData
import com.bratador.bluetooth.model.HumidityData
import com.bratador.bluetooth.model.InitiativeData
import com.bratador.bluetooth.model.SectionSleepData
import com.bratador.bluetooth.model.SectionStepData
import com.bratador.bluetooth.model.SedentaryConfig
import com.bratador.bluetooth.model.SportModeData
import com.bratador.bluetooth.model.TemperatureData
import com.bratador.bluetooth.model.WeatherConfig
import kotlin.jvm.JvmStatic

/**
 * Single entry point for the Bluetooth features. Callers obtain the shared instance through
 * getImpl() rather than constructing an implementation, so every caller sees the same scan,
 * connection and listener state. Callback parameters that default to null may be omitted when the
 * caller does not need the result. Sync methods deliver data in batches through a callback whose
 * isEnd flag marks the final batch, so a caller should accumulate the lists until isEnd is true
 * before treating a sync as complete.
 */
interface IBleService {

    /**
     * 初始化
     *
     * @param context 上下文
     */
    fun init(context: Context)

    /**
     * 开始扫描
     *
     * @param scanCallback 扫描结果的回调
     * @param timeout 扫描超时时间 单位秒
     */
    fun startScan(scanCallback: (DeviceScanInfo?) -> Unit, timeout: Int? = 5)

    /**
     * 停止扫描
     */
    fun stopScan()

    /**
     * 连接设备
     *
     * @param name 设备名称
     * @param mac  设备mac
     * @param callback 连接结果的回调
     */
    fun connectDevice(name: String, mac: String, callback: ((Boolean) -> Unit)? = null)

    /**
     * 断开连接
     */
    fun disconnectDevice()

    /**
     * 注册设备连接状态的监听
     *
     * @param listener 蓝牙连接状态的监听 [IBleConnectStateListener]
     */
    fun registerConnectListener(listener: IBleConnectStateListener)

    /**
     * 注销设备的连接状态监听
     *
     * @param listener 蓝牙连接状态的监听 [IBleConnectStateListener]
     */
    fun unRegisterConnectListener(listener: IBleConnectStateListener)

    /**
     * 注册设备消息监听
     *
     * @param device2AppMsgListener 设备主动给APP推送的消息 [Device2AppMsgListener]
     */
    fun registerDeviceMsgListener(device2AppMsgListener: Device2AppMsgListener)

    /**
     * 注销设备消息监听
     *
     * @param device2AppMsgListener 设备主动给APP推送的消息 [Device2AppMsgListener]
     */
    fun unRegisterDeviceMsgListener(device2AppMsgListener: Device2AppMsgListener)

    /**
     * 获取设备连接状态
     *
     * @return ConnectState
     */
    fun getConnectState(): ConnectState

    /**
     * 获取当前连接设备的名字
     *
     * @return 设备名称
     */
    fun getCurrentDeviceName(): String

    /**
     * 获取当前连接的设备类型
     *
     * @return 设备类型
     */
    fun getDeviceType(): DeviceType?

    //------------------------------------------健康数据同步-------------------------------------------------------------------

    /**
     * 同步全天步数数据（分段）
     *
     * @param callback 全天步数数据（分段）的回调
     */
    fun syncAllStepCount(callback: (isSuccess: Boolean, stepCount: String) -> Unit)

    fun syncAllSleepTime(callback: (isSuccess: Boolean, sleepCount: String) -> Unit)

    fun syncSectionStep(callback: (isEnd: Boolean, data: List<SectionStepData>) -> Unit)

    /**
     * 同步全天睡眠数据（分段）
     *
     * @param callback 全天睡眠数据（分段）的回调
     */
    fun syncSectionSleep(callback: (isEnd: Boolean, data: List<SectionSleepData>) -> Unit)

    /**
     * 同步静态心率数据
     *
     * @param callback 静态心率数据的回调
     */
    fun syncHeartRate(callback: (isEnd: Boolean, data: List<HeartRateData>) -> Unit)

    /**
     * 同步血氧数据
     *
     * @param callback 血氧数据的回调
     */
    fun syncBloodOxygen(callback: (isEnd: Boolean, data: List<BloodOxygenData>) -> Unit)

    /**
     * 同步温度数据
     *
     * @param callback 温度数据的回调
     */
    fun syncTemperature(callback: (isEnd: Boolean, data: List<TemperatureData>) -> Unit)

    /**
     * 同步湿度数据
     *
     * @param callback 湿度数据的回调
     */
    fun syncHumidity(callback: (isEnd: Boolean, data: List<HumidityData>) -> Unit)

    /**
     * 同步环境参数数据
     *
     * @param callback 环境参数数据的回调
     */
    fun syncEnvironment(callback: (isEnd: Boolean, data: List<EnvironmentData>) -> Unit)

    /**
     * 同步PEG的时间戳
     *
     * @param callback same as [syncEcgTimestamp]
     */
    fun syncPpgTimestamp(callback: (isEnd: Boolean, data: List<Long>) -> Unit)

    /**
     * 根据时间戳同步PEG原始数据
     *
     * @param timestamp PEG的时间戳
     * @param callback same as [syncEcgByTimestamp]
     */
    fun syncPpgByTimestamp(timestamp: Int, callback: (isEnd: Boolean, data: ByteArray?) -> Unit)

    /**
     * 同步ecg记录的时间戳
     *
     * @param callback ecg记录时间戳的回调
     */
    fun syncEcgTimestamp(callback: (isEnd: Boolean, data: List<Long>) -> Unit)

    /**
     * 根据时间戳同步ecg原始数据
     *
     * @param timestamp ecg记录的时间戳
     * @param callback 保存ecg原始数据的数组
     */
    fun syncEcgByTimestamp(timestamp: Int, callback: (isEnd: Boolean, data: ByteArray?) -> Unit)

    /**
     * 同步运动模式的数据
     *
     * @param callback 运动模式数据的回调
     */
    fun syncSportModel(callback: (isEnd: Boolean, data: List<SportModeData>) -> Unit)

    /**
     * 删除全天步数数据
     *
     * @param callback 是否删除成功
     */
    fun deleteSectionStep(callback: ((isSuccess: Boolean) -> Unit)?)

    /**
     * 删除全天睡眠数据
     *
     * @param callback 是否删除成功
     */
    fun deleteSectionSleep(callback: ((isSuccess: Boolean) -> Unit)?)

    /**
     * 删除心率数据
     *
     * @param callback 是否删除成功
     */
    fun deleteHeartRate(callback: ((isSuccess: Boolean) -> Unit)?)

    /**
     * 删除血氧数据
     *
     * @param callback 是否删除成功
     */
    fun deleteBloodOxygen(callback: ((isSuccess: Boolean) -> Unit)?)

    /**
     * 删除温度数据
     *
     * @param callback 是否删除成功
     */
    fun deleteTemperature(callback: ((isSuccess: Boolean) -> Unit)?)

    /**
     * 删除湿度数据
     *
     * @param callback 是否删除成功
     */
    fun deleteHumidity(callback: ((isSuccess: Boolean) -> Unit)?)

    /**
     * 删除环境传感器的数据
     *
     * @param callback 是否删除成功
     */
    fun deleteEnvironmental(callback: ((isSuccess: Boolean) -> Unit)?)

    /**
     * 根据ecg的时间戳删除ecg的数据
     *
     * @param timestamp ecg的时间戳
     * @param callback 是否删除成功
     */
    fun deletePEGByTimestamp(timestamp: Int, callback: ((Boolean) -> Unit)? = null)

    /**
     * 删除运动模式的数据
     *
     * @param callback 是否删除成功
     */
    fun deleteSportModel(callback: ((Boolean) -> Unit)?)

    /**
     * 对设备同步时间
     *
     * @param callback 是否同步成功
     */
    fun setTime(callback: ((Boolean) -> Unit)? = null)

    /**
     * 修改设备的计时制式
     *
     * @param model 设备的计时制式
     * @param callback 是否设置成功
     */
    fun setTimeModel(model: Int, callback: ((Boolean) -> Unit)? = null)

    /**
     * 修改设备的屏幕亮度
     *
     * @param level 屏幕亮度
     * @param callback 是否设置成功
     */
    fun setScreenBrightness(level: Int, callback: ((Boolean) -> Unit)? = null)

    /**
     * 设置运动状态警报
     *
     * @param type 运动类型
     */
    fun setSportWarring(type: Int, callback: ((Boolean) -> Unit)? = null)

    /**
     * 设置手机类型
     *
     * @param model 手机类型的字符 Android和IOS
     */
    fun setMobileModel(model: String, callback: ((Boolean) -> Unit)? = null)

    /**
     * 设置语言
     */
    fun setLanguage(callback: ((Boolean) -> Unit)? = null)

    /**
     * 设置断开连接提醒
     *
     * @param open 打开开关
     */
    fun setDisconnectRemind(open: Boolean, callback: ((Boolean) -> Unit)? = null)

    /**
     * 设置温度提醒
     *
     * @param open 打开开关
     */
    fun setTemperatureRemind(open: Boolean, callback: ((Boolean) -> Unit)? = null)

    /**
     * 设置天气预测的数据
     *
     * @param config 天气预测的数据封装对象 [WeatherConfig]
     */
    fun setWeather(config: WeatherConfig, callback: ((Boolean) -> Unit)? = null)

    /**
     * 设置久坐提醒
     *
     * @param config 久坐提醒的实体类 [SedentaryConfig]
     */
    fun setSedentaryRemind(config: SedentaryConfig, callback: ((Boolean) -> Unit)? = null)

    /**
     * 获取久坐提醒的时间
     *
     * @param callback 久坐提醒的时间
     */
    fun getSedentaryRemind(callback: (SedentaryConfig) -> Unit)

    /**
     * 设置早睡提醒的时间（开关和时间）
     *
     * @param config 早睡提醒的实体类 [EarlySleepConfig]
     */
    fun setEarlySleepRemind(config: EarlySleepConfig, callback: ((Boolean) -> Unit)? = null)

    /**
     * 设置抬手亮屏
     *
     * @param isOpen 开关
     */
    fun setHandUp(isOpen: Boolean, callback: ((Boolean) -> Unit)? = null)

    /**
     * 设置心率监测（连续性）
     */
    fun setHeartMonitor(callback: ((Boolean) -> Unit)? = null)

    /**
     * 获取早睡提醒的数据（时间和开关均包含在内）
     *
     * @param callback 早睡提醒的时间
     */
    fun getEarlySleepRemind(callback: (EarlySleepConfig) -> Unit)

    /**
     * 设置温度监测（连续性）
     *
     */
    fun setTemperatureMonitor(callback: ((Boolean) -> Unit)? = null)

    /**
     * 重置出厂设置
     */
    fun resetFactory(callback: ((Boolean) -> Unit)? = null)

    /**
     * 设置设备型号
     */
    fun setDeviceModel(model: Int, callback: ((Boolean) -> Unit)? = null)

    /**
     * 获取设备配置的信息
     *
     * @param callback 设备信息的数据封装的实体类 [DeviceConfigInfo]
     */
    fun getDeviceConfig(callback: (DeviceConfigInfo?) -> Unit)

    /**
     * 设置目标步数提醒
     */
    fun setSportStandardRemind(open: Boolean, targetStep: Int? = null, callback: ((Boolean) -> Unit)? = null)

    /**
     * 获取目标步数提醒
     */
    fun getSportStandardRemind(callback: (Boolean, Int) -> Unit)

    /**
     * 获取设备信息
     * @param callback 设备信息的回调：设备的型号 版本 双备份区
     */
    fun getDeiceInfo(callback: (Int, String, Int) -> Unit)

    /**
     * 获取设备支持的拍照信息
     *
     * @param callback 设备拍照类型的回调
     */
    fun getDeviceModel(callback: (Int) -> Unit)

    /**
     * 设置运动心率的最大最小值限制
     * @param type 运动类型
     * @param minHeart 最小心率
     * @param maxHeart 最大心率
     */
    fun setHeartInterval(type: SportType, minHeart: Int, maxHeart: Int, callback: ((Boolean) -> Unit)? = null)

    //------------------------------------------ECG测量-------------------------------------------------------------------
    /**
     * 启动ecg测量
     *
     * @param startCallback 是否开始测量
     * @param dataCallback 测量数据的回调
     */
    fun startEcgDetect(startCallback: ((Boolean) -> Unit)? = null, dataCallback: ((InitiativeData) -> Unit)? = null)

    /**
     * 停止ecg测量
     * @param callback 是否停止ecg的测量
     */
    fun stopEcgDetect(callback: ((Boolean) -> Unit)? = null)

    /**
     * 获取目前是否正在测量
     */
    fun isEcgDetecting(): Boolean

    /**
     * 设置PPG监测
     */
    fun setPpgMonitor(callback: ((Boolean) -> Unit)? = null)

    /**
     * 设置心率提醒
     */
    fun setHeartRemind(open: Boolean, heightHeart: Int, lowHeart: Int, callback: ((Boolean) -> Unit)? = null)

    /**
     * 获取心率提醒的设置
     */
    fun getHeartRemind(callback: (Boolean, Int, Int) -> Unit)

    /**
     * 设置闹钟事件提醒
     */
    fun setAlarmClockRemind(config: AlarmClockConfigInfo, callback: ((Boolean) -> Unit)? = null)

    /**
     * 获取闹钟事件提醒
     */
    fun getAlarmClockRemind(callback: (List<AlarmClockConfigInfo>?) -> Unit)

    /**
     * 更新闹钟的事件
     */
    fun updateAlarmClockRemind(
        oldAlarmId: Int,
        newConfig: AlarmClockConfigInfo,
        callback: ((Boolean) -> Unit)? = null
    )

    /**
     * 删除闹钟的事件
     */
    fun deleteAlarmClockRemind(alarmId: Int, callback: ((Boolean) -> Unit)? = null)

    /**
     * 推送给设备消息
     *
     * @param type 消息类型
     * @param message 推送消息的内容
     * @param callback 回调 是否发送成功
     */
    fun pushMsg2Device(type: Int, message: String? = null, callback: ((Boolean) -> Unit)? = null)
    
    /**
     * 寻找设备
     *
     * @param isOpen 开关
     */
    fun findDevice(isOpen: Boolean, callback: ((Boolean) -> Unit)? = null)

    /**
     * The companion object holds the one process-wide implementation, so connection state and
     * registered listeners live as long as the class loader that loaded it. Tests or callers that
     * need a fresh state cannot get one through this interface.
     */
    companion object {
        // The instance is created lazily on first access, under the SYNCHRONIZED lazy mode, so
        // concurrent first calls from several threads still construct exactly one BleService.
        // Later reads return the cached value without taking the lock again. Nothing here calls
        // init, so callers must still call init(context) themselves before scanning or connecting.
        private val bleServiceImpl: BleService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BleService()
        }

        // JvmStatic exposes getImpl as a static method on the generated companion holder, so Java
        // callers can write IBleService.getImpl() instead of going through the Companion field.
        // The return type is the interface, which keeps the concrete BleService class out of
        // callers' signatures and lets it change without touching them.
        @JvmStatic
        val impl: IBleService
            get() = bleServiceImpl
    }

}
