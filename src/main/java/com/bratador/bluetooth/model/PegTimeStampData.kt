/*
 * Holds one collection record: integer type, block number and collectSN, plus Long start time,
 * total length and send time.
 */
package com.bratador.bluetooth.model

data class PegTimeStampData(
    val collectType: Int, val collectBlockNum: Int, val collectSN: Int,
    val collectStartTime: Long, val collectTotalLen: Long, val collectSendTime: Long
)
