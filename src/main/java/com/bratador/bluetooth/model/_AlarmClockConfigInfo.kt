package com.bratador.bluetooth.model

/**
 * An alarm as the watch reports it; alarmRepeat is the switch-plus-days bit mask.
 */
data class _AlarmClockConfigInfo(val alarmType: Int, val alarmHour: Int, val alarmMin: Int, val alarmRepeat: Int, val alarmDelayTime: Int)
