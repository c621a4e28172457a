/*
 * Holds a rights payload: a list of rights that carry only an id and a name, plus one head
 * picture, content text and content picture for the whole set. Every field is nullable and starts
 * as null.
 */
package com.bratador.mine.bean

import com.bratador.base.comm.mod.response.CommonResponse
import java.io.Serializable

class PowerResponse : CommonResponse() {
    var data: PowerData? = null

    override fun toString(): String {
        return "PowerResponse(data=$data)"
    }

    class PowerData {
        var memberCardRightsObjList: List<CardRightsObjList>? = null
        var headPic: String? = null
        var content: String? = null
        var contentPic: String? = null
        override fun toString(): String {
            return "PowerData(memberCardRightsObjList=$memberCardRightsObjList, headPic=$headPic, content=$content, contentPic=$contentPic)"
        }

        /**
         * Serializable, and both of its fields are Strings.
         */
        class CardRightsObjList : Serializable {
            var rightsId: String? = null
            var name: String? = null
            override fun toString(): String {
                return "CardRightsObjList(rightsId=$rightsId, name=$name)"
            }

        }
    }
}
