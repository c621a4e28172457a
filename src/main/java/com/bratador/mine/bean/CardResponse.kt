package com.bratador.mine.bean

import com.bratador.base.comm.mod.response.CommonResponse

/** The rights of one package (SKU). */
class CardResponse : CommonResponse() {
    var data: List<CardData>? = null

    class CardData {
        var icon: String? = null
        var name: String? = null
        var rightsId: String? = null
    }
}
