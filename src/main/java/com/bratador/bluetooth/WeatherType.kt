/*
 * Decodes an integer weather code into one of a fixed set of sealed objects, with UnKnown as the
 * fallback for any code outside the named range.
 */
package com.bratador.bluetooth

/**
 * Named weather codes are the consecutive values 7 through 20; UnKnown carries 21, one past the
 * range.
 */
sealed class WeatherType(val value: Int) {
    object Sunny : WeatherType(7)
    object Cloudy : WeatherType(8)
    object ThunderStorm : WeatherType(9)
    object LightRain : WeatherType(10)
    object ModerateRain : WeatherType(11)
    object HeavyRain : WeatherType(12)
    object Sleet : WeatherType(13)
    object LightSnow : WeatherType(14)
    object ModerateSnow : WeatherType(15)
    object HeavySnow : WeatherType(16)
    object DriftAlong : WeatherType(17)
    object Fog : WeatherType(18)
    object Haze : WeatherType(19)
    object Wind : WeatherType(20)
    object UnKnown : WeatherType(21)

    companion object {
        /**
         * Each branch compares against an object's value, so 12 gives HeavyRain, while 0, 6 or 21
         * fall through to UnKnown.
         */
        fun value2Type(value: Int): WeatherType {
            return when(value) {
                Sunny.value -> Sunny
                Cloudy.value -> Cloudy
                ThunderStorm.value -> ThunderStorm
                LightRain.value -> LightRain
                ModerateRain.value -> ModerateRain
                HeavyRain.value -> HeavyRain
                Sleet.value -> Sleet
                LightSnow.value -> LightSnow
                ModerateSnow.value -> ModerateSnow
                HeavySnow.value -> HeavySnow
                DriftAlong.value -> DriftAlong
                Fog.value -> Fog
                Haze.value -> Haze
                Wind.value -> Wind
                else -> UnKnown
            }
        }
    }
}
