/*
 * Builds a new AlarmClockConfigInfo from the receiver with only the chosen fields replaced, and
 * @JvmOverloads gives Java callers overloads that drop trailing parameters.
 */
@file:JvmName("AlarmClockConfigInfoKt")

package com.bratador.bluetooth.model

import com.bratador.bluetooth.Repeat

// null arguments keep the receiver's current value
@JvmOverloads
fun  AlarmClockConfigInfo.copy(
    alarmId: Int?=null,
    open: Boolean?=null,
    alarmType: Int?=null,
    alarmHour: Int?=null,
    alarmMin: Int?=null,
    alarmRepeat: List<Repeat>?=null,
    alarmDelayTime: Int?=null
): AlarmClockConfigInfo{
   // Passing null can never set alarmId to null, because the receiver's alarmId is kept instead.
   return AlarmClockConfigInfo(
       alarmId?:this.alarmId,
       open ?:this.open,
       alarmType ?: this.alarmType,
       alarmHour?:this.alarmHour,
       alarmMin?:this.alarmMin,
       alarmRepeat?:this.alarmRepeat,
       alarmDelayTime?:this.alarmDelayTime,
   )
}
