/*
 * Carries a device's settings as 26 Int fields so Android can pass them between components as a
 * Parcelable. writeToParcel writes the fields in declaration order, and CREATOR.createFromParcel
 * reads them back by position into the constructor. The two lists must keep the same order and
 * length. If one is reordered or a field is added to only one side, values land in the wrong
 * fields without any error.
 */
package com.bratador.bluetooth.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The long-sit fields describe two reminder windows, numbered 1 and 2, each stored as separate
 * start and end hour and minute values.
 */
data class DeviceConfigInfo(
    val stepTarget: Int,// 目标步数
    val timeUnit: Int, // 单位制
    val longSitStartHour1: Int,
    val longSitStartMin1: Int,
    val longSitEndHour1: Int,
    val longSitEndMin1: Int,
    val longSitStartHour2: Int,
    val longSitStartMin2: Int,
    val longSitEndHour2: Int,
    val longSitEndMin2: Int,
    val longSitInterval: Int, //久坐提醒间隔
    val longSitRepeat: Int,
    val heartHand: Int,
    val heartAlarmSwitch: Int,//心率报警开关
    val heartAlarmValue: Int,// 心率报警值
    val heartMonitorTye: Int, // 心率监测方式
    val heartMonitorInterval: Int, //心率监测时间
    val sleepswitch: Int,
    val sleeptimehour: Int,
    val sleeptimemin: Int,
    val language: Int,
    val handupswitch: Int,
    val screenval: Int,//抬腕亮屏时长
    val bluebreakswitch: Int,
    val eventswitch: Int,
    val tempswitch: Int
) : Parcelable {
    /**
     * Writes one int per field in constructor order. flags is ignored because every field is a
     * primitive.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(stepTarget)
        parcel.writeInt(timeUnit)
        parcel.writeInt(longSitStartHour1)
        parcel.writeInt(longSitStartMin1)
        parcel.writeInt(longSitEndHour1)
        parcel.writeInt(longSitEndMin1)
        parcel.writeInt(longSitStartHour2)
        parcel.writeInt(longSitStartMin2)
        parcel.writeInt(longSitEndHour2)
        parcel.writeInt(longSitEndMin2)
        parcel.writeInt(longSitInterval)
        parcel.writeInt(longSitRepeat)
        parcel.writeInt(heartHand)
        parcel.writeInt(heartAlarmSwitch)
        parcel.writeInt(heartAlarmValue)
        parcel.writeInt(heartMonitorTye)
        parcel.writeInt(heartMonitorInterval)
        parcel.writeInt(sleepswitch)
        parcel.writeInt(sleeptimehour)
        parcel.writeInt(sleeptimemin)
        parcel.writeInt(language)
        parcel.writeInt(handupswitch)
        parcel.writeInt(screenval)
        parcel.writeInt(bluebreakswitch)
        parcel.writeInt(eventswitch)
        parcel.writeInt(tempswitch)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin exposes this companion as the static CREATOR field, which Android looks up when
     * unparcelling this class.
     */
    companion object CREATOR : Parcelable.Creator<DeviceConfigInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceConfigInfo {
            // Kotlin evaluates arguments left to right, so each readInt takes the next value in
            // the order writeToParcel wrote it. For example, the first value read is stepTarget
            // and the twenty-sixth is tempswitch.
            return DeviceConfigInfo(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<DeviceConfigInfo?> {
            return arrayOfNulls(size)
        }
    }
}
