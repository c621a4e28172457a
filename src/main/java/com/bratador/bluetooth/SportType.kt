/*
 * Decodes an integer sport type code into one of a fixed set of sealed objects, with UnKnown as
 * the fallback.
 */
package com.bratador.bluetooth

sealed class SportType(val value: Int) {
    object Rest : SportType(0)
    object WarmUp : SportType(1)
    object StrengthenHeart : SportType(2)
    object WeightLoss : SportType(3)
    object ExtremeSports : SportType(4)
    object UnKnown : SportType(5)

    companion object {
        /**
         * Codes 0 to 4 match a named type; any other, such as 9, gives UnKnown.
         */
        fun value2Type(value: Int): SportType {
            return when (value) {
                Rest.value -> Rest
                WarmUp.value -> WarmUp
                StrengthenHeart.value -> StrengthenHeart
                WeightLoss.value -> WeightLoss
                ExtremeSports.value -> ExtremeSports
                else -> UnKnown
            }
        }
    }
}
