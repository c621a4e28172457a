/*
 * Fetches weather for the city saved in user preferences from the server and, on success, pushes
 * it to the watch over BLE. executeTask drives the flow. getWeather posts the city name with the
 * cached auth token and reports a code (0 for a usable reply, 1 otherwise) together with the
 * parsed model. Only code 0 with a non-null model reaches send2Watch, and finishCallback receives
 * the code in every case. send2Watch turns the weather and moon-phase texts into numeric codes
 * through sunType and xianYueType, fills in wind fields that came back null, and writes a
 * WeatherConfig to the device.
 */
package com.bratador.device_holder.sync.base

import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.umeng.analytics.MobclickAgent
import com.bratador.base.application.MyApplication
import com.bratador.base.bean.WeatherBean
import com.bratador.base.comm.http.Urls
import com.bratador.base.util.ACache
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.base_base.util.fromJsonProxy
import com.bratador.bluetooth.MoonType
import com.bratador.bluetooth.WeatherType
import com.bratador.bluetooth.model.WeatherConfig
import com.bratador.device_holder.sync.common.IWatchOfflineDataSync

class SyncWeather2Watch : IWatchOfflineDataSync {
    companion object {
        private val TAG = SyncWeather2Watch::class.java.name
        private val LOG = XLog.tag(TAG)
    }
    override fun executeTask(finishCallback: ((Int) -> Unit)?) {
        getWeather { code, weatherModel ->
            if (code == 0) {
                weatherModel?.let { send2Watch(it) }
            }
            // The code reflects only the HTTP fetch; the BLE result is reported separately,
            // through the analytics event in send2Watch.
            finishCallback?.invoke(code)

        }
    }
    private fun getWeather(callback: (code: Int, weatherModel: WeatherBean.WeatherModel?) -> Unit) {
        val tokenValues = ACache.get(MyApplication.getContext()).getAsString("AC_TOKEN_NEW")
        // If no city has been saved, the default string is posted as the city name.
        var cityName = UserSPHelper.get(MyApplication.getContext(), "weathercity", "no") as String
        // When the suffix character appears anywhere after index 0, the final character of the
        // name is removed. A name that has the character only at index 0, or not at all, is left
        // unchanged.
        if (cityName.lastIndexOf("市") > 0) {
            cityName = cityName.substring(0, cityName.length - 1)
        }
        val httpParams = HttpParams()
        httpParams.put("cityName", cityName)
        OkGo.post<String>(Urls.BASE_URL_NEW + "/content/suntime/getWeather")
            .params(httpParams)
            .headers("Authorization", tokenValues)
            .tag(TAG)
            .isMultipart(true)
            .execute(object : StringCallback() {
                override fun onSuccess(backresponse: Response<String>?) {
                    // A missing body is treated like a server error: the callback gets code 1 with
                    // no model, and the return leaves onSuccess early.
                    val response = backresponse?.body() ?: let {
                        callback.invoke(1, null)
                        return
                    }
                    val gson = Gson()
                    val backBean = gson.fromJsonProxy(response, WeatherBean::class.java)
                    // The reply's code field is compared as the string "200". An unparsable body
                    // (null bean) or any other code yields 1.
                    if (null != backBean && backBean.code == "200") {
                        callback.invoke(0, backBean.data)
                    } else {
                        callback.invoke(1, null)
                    }
                }

                // Network or HTTP failures map to code 1, which makes executeTask skip the BLE
                // send.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    callback.invoke(1, null)
                }
            })
    }

    private fun send2Watch(weatherModel: WeatherBean.WeatherModel ) {
        val weatherVal = sunType(weatherModel.weather)
        val moonValue = xianYueType(weatherModel.phaseName)
        // The city name is read again here without the suffix trimming done in getWeather, so the
        // watch receives the stored name as it is.
        val cityName = UserSPHelper.get(MyApplication.getContext(), "weathercity", "no") as String
        // Missing wind fields are written back into the model with fixed fallback strings, so the
        // non-null assertions in the WeatherConfig call hold.
        if (null == weatherModel.windDirection) {
            weatherModel.windDirection = "西北风"
        }
        if (null == weatherModel.windSpeed) {
            weatherModel.windSpeed = "10"
        }
        // The three temperatures have no fallback. If any of them is null, nothing is sent and no
        // failure event is recorded.
        if (weatherModel.tempLow != null && weatherModel.tempHight != null && weatherModel.temp != null) {
            bleService.setWeather(
                WeatherConfig(weatherModel.tempLow!!,weatherModel.tempHight!!,weatherModel.temp!!,WeatherType.value2Type(weatherVal), weatherModel.windDirection!!,weatherModel.windSpeed!!,
                    cityName,MoonType.value2Type(moonValue))
            ) {
                // Only a false result records the ble_send_fail analytics event; a successful
                // write is not logged.
                if (!it) {
                    MobclickAgent.onEventObject(
                        MyApplication.getContext(),
                        "ble_send_fail", mapOf("command_sync" to "sync_weather")
                    )
                }
            }
        }
    }
    //天气类型
    private fun sunType(sunVal: String?): Int {
        // Several texts share one code; for example, the second and third branches both return 8.
        // Null or any unlisted text falls through to 21.
        when (sunVal) {
            "晴" -> return 7
            "阴" -> return 8
            "多云" -> return 8
            "阵雨" -> return 9
            "雷阵雨" -> return 9
            "雷阵雨伴有冰雹" -> return 9
            "小雨" -> return 10
            "中雨" -> return 11
            "大雨" -> return 12
            "暴雨" -> return 12
            "大暴雨" -> return 12
            "特大暴雨" -> return 12
            "雨夹雪" -> return 13
            "冻雨" -> return 13
            "雨雪" -> return 13
            "小雪" -> return 14
            "阵雪" -> return 14
            "中雪" -> return 15
            "大雪" -> return 16
            "暴雪" -> return 16
            "雾" -> return 18
            "霾" -> return 19
            "风" -> return 20
            "大风" -> return 20
            "飓风" -> return 20
            "龙卷风" -> return 20
            "热带风暴" -> return 20
            "沙尘暴" -> return 17
            "扬沙" -> return 17
            "强沙尘暴" -> return 17
            "浮尘" -> return 17
            "晴间多云" -> return 8
            "大部多云" -> return 8
        }
        return 21
    }

    //月球类型
    private fun xianYueType(xieyueVal: String?): Int {
        // Two spellings both return 7. Null or an unrecognised phase name returns 8, one past the
        // listed range of 0 to 7.
        when (xieyueVal) {
            "新月" -> return 0
            "亏眉月" -> return 1
            "下弦月" -> return 2
            "亏凸月" -> return 3
            "满月" -> return 4
            "盈凸月" -> return 5
            "上弦月" -> return 6
            "蛾眉月" -> return 7
            "峨眉月" -> return 7
        }
        return 8
    }
}
