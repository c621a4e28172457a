/*
 * Stores the order number given to createOrder into the activity's orderNumVal field.
 */
package com.bratador.mine.activity

import com.bratador.mine.util.PayBackInterface

class ShowPopPayBackInterface (private val activity: MineVipReNewCenterActivity):
    PayBackInterface {

    override fun createOrder(orderNum: String) {
        activity.orderNumVal = orderNum
    }
}
