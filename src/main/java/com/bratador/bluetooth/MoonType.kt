/*
 * Models moon phases as singleton objects, each carrying an integer code; value2Type turns a raw
 * code back into its object, so both must be updated together when a phase is added.
 */
package com.bratador.bluetooth

/**
 * 月相
 *
 * @property value 月相的值
 */
sealed class MoonType(val value: Int) {
    /**
     * 未知
     */
    object UnKnown : MoonType(-1)

    /**
     * 新月
     */
    object NewMoon : MoonType(0)

    /**
     * 残月
     */
    object RemnantMoon : MoonType(1)

    /**
     * 下弦月
     */
    object LowerStringMoon : MoonType(2)

    /**
     * 下凸月
     */
    object LowerProtrudeMoon : MoonType(3)

    /**
     * 满月
     */
    object FullMoon : MoonType(4)

    /**
     * 上凸月
     */
    object UpperProtrudeMoon : MoonType(5)

    /**
     * 上弦月
     */
    object UpperStringMoon : MoonType(6)

    /**
     * 娥眉月
     */
    object EMeiMoon : MoonType(7)

    companion object {
        /**
         * 将value转换为相应的月相
         *
         * @param [value] 需要被转换的value
         * @return 对应的月相，未知的值返回 [UnKnown]
         */
        fun value2Type(value: Int): MoonType = when (value) {
            // Codes 0 through 7 map one-to-one onto each object's value; any other code, such as 8
            // or -1, falls through to UnKnown, whose own value is -1.
            0 -> NewMoon
            1 -> RemnantMoon
            2 -> LowerStringMoon
            3 -> LowerProtrudeMoon
            4 -> FullMoon
            5 -> UpperProtrudeMoon
            6 -> UpperStringMoon
            7 -> EMeiMoon
            else -> UnKnown
        }
    }
}
