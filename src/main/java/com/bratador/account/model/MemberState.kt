/*
 * Fixed membership states, each object carrying one integer value: 1, 2 or 3.
 */
package com.bratador.account.model

sealed class MemberState(val value: Int) {
    object Normal : MemberState(1)      // 正常会员
    object EXPIRE : MemberState(2)      // 过期
    object ING : MemberState(3)         // 即将过期
}
