package com.bratador.bluetooth.model

import com.bratador.bluetooth.Repeat

/**
 * alarmId is nullable and defaults to -1, so callers must handle both null and -1 as "no id".
 */
data class AlarmClockConfigInfo(
    var alarmId: Int? = -1,//闹钟id（0~2） 32个字节无符号整形 0有效
    val open: Boolean, //闹钟开关
    val alarmType: Int, //闹钟类型 1：起床闹钟 2：闹铃 3:吃药闹钟，16个字节无符号整形
    val alarmHour: Int, //时 8个字节无符号整形
    val alarmMin: Int, //分 8个字节无符号整形
    val alarmRepeat: List<Repeat>, //是否重复byte数组 8个字节无符号整形*8  顺序为：默认，周一 周三 周四 周五 周六
    val alarmDelayTime: Int //延时时间，单位分钟 32个字节无符号整形
)
