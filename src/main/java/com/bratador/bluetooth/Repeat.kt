/*
 * Converts repeat days between integer codes, weekday label strings and sealed objects. int2Repeat
 * and string2Repeat decode, falling back to Unknown when nothing matches; cover2String encodes one
 * day, and the list helpers map these element by element.
 */
package com.bratador.bluetooth

/**
 * Codes run backwards through the week: Monday is 7 and Sunday is 1, with -1 reserved for Unknown.
 */
sealed class Repeat(val value: Int) {
    object Monday : Repeat(7)
    object Tuesday : Repeat(6)
    object Wednesday : Repeat(5)
    object Thursday : Repeat(4)
    object Friday : Repeat(3)
    object Saturday : Repeat(2)
    object Sunday : Repeat(1)
    object Unknown : Repeat(-1)

    companion object {
        /**
         * Matches against each object's value, so 3 gives Friday, while 0 or 8 give Unknown.
         */
        fun int2Repeat(value: Int): Repeat {
            return when (value) {
                Monday.value -> Monday
                Tuesday.value -> Tuesday
                Wednesday.value -> Wednesday
                Thursday.value -> Thursday
                Friday.value -> Friday
                Saturday.value -> Saturday
                Sunday.value -> Sunday
                else -> Unknown
            }
        }

        fun string2Repeat(value: String): Repeat {
            return when(value) {
                "周一" -> Monday
                "周三" -> Wednesday
                "周二" -> Tuesday
                "周五" -> Friday
                "周六" -> Saturday
                "周四" -> Thursday
                "周日" -> Sunday
                else -> Unknown
            }
        }

        @JvmStatic
        fun cover2String(repeat: Repeat): String {
            return when (repeat) {
                Monday -> "周一"
                Tuesday -> "周二"
                Wednesday -> "周三"
                Thursday -> "周四"
                Friday -> "周五"
                Saturday -> "周六"
                Sunday -> "周日"
                else -> ""
            }
        }

        @JvmStatic
        fun cover2RepeatList(list: List<String>): List<Repeat> {
            // Keeps order and length, so duplicates stay and an empty list gives an empty list.
            return list.map { string2Repeat(it) }
        }

        @JvmStatic
        fun cover2StringList(list: List<Repeat>): List<String> {
            return list.map { cover2String(it) }
        }
    }
}
