package com.bratador.bluetooth.model

import com.bratador.bluetooth.MoonType
import com.bratador.bluetooth.WeatherType

/**
 * Weather values are kept as display strings, so no unit or number conversion is done here.
 */
data class WeatherConfig(
    val lowTemp: String,    //最低温度
    val heightTemp: String, //最高温度
    val currentTemp: String,//当前温度
    val weatherType: WeatherType,  //天气状态
    val windDirection: String,  //风向
    val windPower: String,  //风力
    val currentLocation: String, //当前位置
    val moonType: MoonType  //月球相位
)
