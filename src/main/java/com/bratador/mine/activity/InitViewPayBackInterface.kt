/*
 * Copies the order number passed to createOrder into the activity's orderNumVal field.
 */
package com.bratador.mine.activity

import com.bratador.mine.util.PayBackInterface

class InitViewPayBackInterface(private val activity: MineVipReNewCenterActivity):
    PayBackInterface {
    override fun createOrder(orderNum: String) {
        activity.orderNumVal = orderNum
    }
}
