/*
 * Carries a reduced VIP center payload with only the rights list and a service description,
 * without the card packages or expiry fields. Its nested types have the same fields as those in
 * MineVipCenterResponse but are separate classes, so a value from one response cannot be assigned
 * to the other's fields without copying it field by field.
 */
package com.bratador.mine.bean

import com.bratador.base.comm.mod.response.CommonResponse
import java.io.Serializable

class MineVipCenterTwoResponse : CommonResponse() {
    var data: MineVipCenterTwoData? = null

    override fun toString(): String {
        return "MineVipCenterTwoResponse(data=$data)"
    }


    class MineVipCenterTwoData {
        var productMemberCardRightsLists: List<ProductMemberCardRightsLists>? = null  //会员权益列表
        var serviceDescriptionObjResponse: ServiceDescriptionObjResponse? = null  //服务说明
        override fun toString(): String {
            return "MineVipCenterTwoData(productMemberCardRightsLists=$productMemberCardRightsLists, serviceDescriptionObjResponse=$serviceDescriptionObjResponse)"
        }
    }

    /**
     * Serializable with only String fields, so one item can be passed on alone through Java
     * serialization.
     */
    class ProductMemberCardRightsLists : Serializable {
        var contentPic: String? = null
        var icon: String? = null
        var headPic: String? = null
        var name: String? = null
        var rightsId: String? = null
        var content: String? = null
        override fun toString(): String {
            return "CardRightsLists(contentPic=$contentPic, icon=$icon, headPic=$headPic, name=$name, rightsId=$rightsId, content=$content)"
        }

    }

    class ServiceDescriptionObjResponse {
        /**
         * The "0" default means that a response without this field reads as collapsed.
         */
        var openStatus: String? = "0"  //是否展开(0=收起,1=展开)
        var title: String? = null //标题
        var content: String? = null //内容
        var descId: String? = null //服务说明id
        override fun toString(): String {
            return "ServiceDescriptionObjResponse(openStatus=$openStatus, title=$title, content=$content, descId=$descId)"
        }
    }
}
