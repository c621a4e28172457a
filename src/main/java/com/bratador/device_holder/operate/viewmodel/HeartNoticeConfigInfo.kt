/*
 * Heart reminder settings: switch, upper limit (height) and lower limit.
 */
package com.bratador.device_holder.operate.viewmodel

data class HeartNoticeConfigInfo(val isOpen: Boolean, val height:Int, val low:Int)
