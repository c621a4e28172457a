package com.bratador.mine.util

import java.math.BigDecimal

object BgUtil {
    /** An amount in fen as yuan with two decimals: 29900 gives "299.00". */
    @JvmStatic
    fun divideV(fen: Int): String = BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString()
}
