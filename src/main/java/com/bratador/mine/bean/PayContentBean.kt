package com.bratador.mine.bean

/** What MinePayActivity and MinePayContinueActivity send to have the server create a pay order. */
class PayContentBean {
    var orderType: String? = null
    var payType: String? = null
    var payAmount: String? = null
    var terminalIp: String? = null
    var name: String? = null
    var phone: String? = null
    var address: String? = null
    var productDescription: String? = null
}
