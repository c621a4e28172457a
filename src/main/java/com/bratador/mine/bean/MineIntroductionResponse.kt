package com.bratador.mine.bean

import com.bratador.base.comm.mod.response.CommonResponse

/** A text from the server's dictionary, such as the deposit statement. */
class MineIntroductionResponse : CommonResponse() {
    var data: String? = null
}
