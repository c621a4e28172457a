/*
 * Converts between a count of seconds and "mm:ss" text for audio times; the music list dialog uses
 * both directions to show the time left on the playing track.
 */
package com.bratador.promotion.util

object MediaTimeUtil {

    @JvmStatic
    fun formatAudioTime(second: Int): String {
        var second = second
        val sb = StringBuffer()
        val minite = second / 60
        //分钟
        if (second < 60) {
            sb.append("00:")
            if (second < 10) {
                sb.append("0$second")
            } else {
                sb.append(second)
            }
        } else if (second == 60) {
            sb.append("01:00")
        } else {
            if (minite < 10) {
                sb.append("0$minite")
            } else {
                sb.append(minite)
            }
            sb.append(":")
            // Keeps only the leftover seconds, so 125 gives minute 2 and second 5 and the result
            // "02:05"; minutes above 99 print all their digits.
            second -= minite * 60
            if (second < 10) {
                sb.append("0$second")
            } else {
                sb.append(second)
            }
        }
        return sb.toString()
    }

    @JvmStatic
    fun string2Seconds(time: String): Int {
        val list = time.split(":")
        return list[0].toInt() * 60 + list[1].toInt()
    }
}
