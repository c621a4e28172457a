/*
 * Carries one heart-rate zone record: user, date, range, maximum and resting heart rate. Every
 * field is kept as an unparsed string.
 */
package com.bratador.device_holder.bean.sync

data class HeartIntervalResp(
    val hrRangeId: String,
    /**
     * 用户ID
     */
    val userId: String,
    /**
     * 日期
     */
    val date: String,
    /**
     * 心率区间
     */
    val hrRange: String,
    /**
     * 最大心率
     */
    val mhr: String,
    /**
     * 静息心率
     */
    val rhr: String,
    /**
     * 系统类型
     */
    val produceType: String,
    /**
     * 创建时间
     */
    val addTime: String
)
