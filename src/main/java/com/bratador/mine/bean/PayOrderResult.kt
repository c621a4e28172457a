package com.bratador.mine.bean

import com.bratador.base.comm.mod.response.CommonResponse

/** An order's payment state: "10" unpaid, "20" paid, "30" closed, "40" failed. */
class PayOrderResult : CommonResponse() {
    var data: String? = null
}
