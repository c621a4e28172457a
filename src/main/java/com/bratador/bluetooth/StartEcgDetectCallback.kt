/*
 * Reacts to a boolean start result. On false it reports failure at once. On true it starts an ECG
 * test through YCBTClient with two handlers. The response handler marks the service as detecting
 * on error code 0 and reports success or failure on the UI thread. The unpack handler turns data
 * of known type codes into InitiativeData for the data callback.
 */
package com.bratador.bluetooth

import com.lanrovio.ycbtsdk.Response.BleDataResponse
import com.lanrovio.ycbtsdk.YCBTClient
import com.bratador.bluetooth.model.InitiativeData
import com.bratador.bluetooth.model.InitiativeState
import com.bratador.bluetooth.model.InitiativeType

internal class StartEcgDetectCallback(
    private val startCallback: ((result: Boolean) -> Unit)?,
    private val service: BleService,
    private val dataCallback: ((InitiativeData) -> Unit)?
) :
    (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (!result) {
            startCallback?.invoke(false)
        } else {
            val response = BleDataResponse { errorCode, _, _ ->
                if (errorCode == 0) {
                    service.isEcgDetecting = true
                }
                service.runOnUIThread {
                    startCallback?.invoke(errorCode == 0)
                }
            }
            // Type codes not listed below are ignored.
            val dataUnpack = DataUnpackCallBack { dataType, map ->
                when (dataType) {
                    788 -> {  //接触检测
                        // Both statuses must be 0 for TOUCH; any other value on either one gives
                        // LEAVE.
                        val ecgStatus = map["EcgStatus"] as Int  //心电接触状态。 0 表示接触 其他表示离开
                        val ppgStatus = map["PPGStatus"] as Int  //心率接触状态。 0 表示接触 其他表示离开
                        dataCallback?.invoke(
                            InitiativeData(
                                InitiativeType.STATE,
                                state = if (ecgStatus == 0 && ppgStatus == 0) InitiativeState.TOUCH else InitiativeState.LEAVE
                            )
                        )
                    }

                    // Each cast throws if its key is absent or holds a value of another type.
                    1537 -> { //心率数值
                        dataCallback?.invoke(InitiativeData(InitiativeType.HEART_RATE, heartRate = map["heartValue"] as Int))
                    }

                    1539 -> { //血压数值
                        dataCallback?.invoke(
                            InitiativeData(
                                InitiativeType.BLOOD_PRESSURE,
                                bloodPressureHeight = map["bloodSBP"] as Int,
                                bloodPressureLow = map["bloodDBP"] as Int
                            )
                        )
                    }

                    1540 -> { //PPG测试结果
                        // PPG and ECG payloads arrive as raw bytes and are passed on as lists of
                        // bytes.
                        dataCallback?.invoke(InitiativeData(InitiativeType.PPG, ppg = (map["data"] as ByteArray).toList()))
                    }

                    1541 -> { //ECG测试结果
                        dataCallback?.invoke(InitiativeData(InitiativeType.ECG, ecg = (map["data"] as ByteArray).toList()))
                    }
                }
            }
            // isEcgDetecting is set only inside the response handler, so it stays unchanged until
            // a response reports code 0.
            YCBTClient.appEcgTestStart(response, dataUnpack)
        }
    }
}
